/*
 * Manages rows of a Diagram Table shown as a tree: a hierarchy model groups the elements, the root
 * groups get their stored expanded state and sort order, and the rows go to the property table.
 * The group model is the shared state, and createRows and addElements rebuild it from scratch. On
 * a primary table, addElements also subscribes the model to scope changes and a listener to group
 * changes, so later updates arrive through that listener instead of the base class's element
 * handler. unregisterUpdateListener detaches both and discards the model, so it belongs at the end
 * of the manager's use.
 */
package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramPropertyTable;
import com.quadalin.diagramtableimpl.DiagramTableHierarchyModel;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTableModel;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.diagramtableimpl.TableViewStateHandler;
import com.quadalin.magicdraw.grouping.GroupListener;
import com.quadalin.magicdraw.grouping.GroupNodes;
import com.quadalin.magicdraw.grouping.HierarchyModelProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Manages rows displayed in hierarchical Diagram Table.
 *
 */
@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class HierarchicalTableRowManager extends TableRowManager {
    /**
     * Set in the constructor and cleared only by unregisterUpdateListener; every other method
     * dereferences it.
     */
    private DiagramTableHierarchyModel groupModel;
    /**
     * Created lazily on the first primary addElements call and reused afterwards, so the same
     * instance can be removed again on unregister.
     */
    @CheckForNull
    private GroupListener<DiagramTableRow> groupListener;

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public HierarchicalTableRowManager(DiagramTableImpl table, HierarchyModelProvider modelProvider) {
        super(table);
        // Compact mode is chosen only when the stored display mode equals "Compact tree" exactly;
        // any other value, null included, builds the regular tree.
        final boolean compactTree = "Compact tree".equals(
                TableViewStateHandler.getInstance(table).getDisplayMode(table));
        this.groupModel = new DiagramTableHierarchyModel(modelProvider, table, compactTree);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public synchronized List<DiagramTableRow> createRows(Collection<Element> elements) {
        List<DiagramTableRow> rootGroups = loadRootRows(elements, null);
        final List<DiagramTableRow> rows = new ArrayList<>();
        // Each root group's subtree is flattened in the order getDepthFirstEnumeration yields, one
        // root after another, so rows below the roots are returned as well.
        for (DiagramTableRow parent : rootGroups) {
            Enumeration<DiagramTableRow> subtreeRows = parent.getDepthFirstEnumeration();
            while (subtreeRows.hasMoreElements()) {
                rows.add(subtreeRows.nextElement());
            }
        }
        return rows;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public void addElements(Collection<Element> elements, @CheckForNull IProgressMonitor monitor) {
        List<DiagramTableRow> rows = loadRootRows(elements, monitor);
        // A canceled load has already cleared the model and produced an empty list; returning here
        // also skips listener registration and leaves the table untouched.
        if (monitor != null && monitor.isCanceled()) {
            return;
        }
        DiagramTableImpl table = getTable();
        // Only a primary table follows later scope changes: the model listens to the scope
        // provider and the group listener reacts to regrouping, while other tables get a one-time
        // set of rows.
        if (table.isPrimary()) {
            table.getScopeElementProvider()
                    .addElementUpdateListener(groupModel);
            if (groupListener == null) {
                groupListener = new GroupNodesListener();
            }
            groupModel.addGroupListener(groupListener);
        }
        TableRowsHelper.addToPropertyTable(rows, getTable());
    }

    private List<DiagramTableRow> loadRootRows(Collection<Element> elements, @CheckForNull IProgressMonitor monitor) {
        // The cancellation check comes after grouping, so a canceled load discards whatever
        // partial groups the model collected and returns nothing.
        List<DiagramTableRow> rootGroups = collectRootGroups(elements, monitor);
        if (monitor != null && monitor.isCanceled()) {
            groupModel.clear();
            return Collections.emptyList();
        }
        DiagramTableImpl table = getTable();
        TableRowState.applyExpandedState(table, rootGroups);
        TableRowState.sortRows(table, rootGroups);
        return rootGroups;
    }

    /**
     * Clearing first makes each call a full rebuild, so groups from an earlier load do not
     * survive; synchronized keeps two rebuilds from interleaving on the shared model.
     */
    private synchronized List<DiagramTableRow> collectRootGroups(Collection<Element> elements,
                                                                 @CheckForNull IProgressMonitor monitor) {
        groupModel.clear();
        groupModel.addElements(elements, monitor, false);
        return groupModel.getRootGroups();
    }

    /**
     * Doesn't add rows ids to state since we are now in hierarchical mode.
     *
     * @param newRows the rows.
     * @param index   the row index.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    protected void insertRowIds(Collection<DiagramTableRow> newRows, int index) {
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public void sortRows() {
        DiagramTableImpl table = getTable();
        DiagramPropertyTable propertyTable = table.getTableView();
        // Before the table view exists there is nothing to reorder, so the call does nothing.
        if (propertyTable != null) {
            DiagramTableModel model = propertyTable.getPropertyTableModel();
            List<DiagramTableRow> rows = model.getOriginalProperties();
            TableRowState.sortRows(table, rows);
            // The sorted list is written back through setOriginalProperties so the model receives
            // the new order.
            model.setOriginalProperties(rows);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public void onAttach() {
        groupModel.attach();
    }

    /**
     * Unregisters listener from scope element provider if primary table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public synchronized void unregisterUpdateListener() {
        getTable().getScopeElementProvider()
                .removeElementUpdateListener(groupModel);
        if (groupModel != null) {
            if (groupListener != null) {
                groupModel.removeGroupListener(groupListener);
                groupListener = null;
            }
            groupModel = null;
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class GroupNodesListener implements GroupListener<DiagramTableRow> {
        /**
         * Notifications without an old state are ignored; only groupNodesChanged updates the
         * table.
         */
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void groupNodesUpdated(GroupNodes<DiagramTableRow> newGroups) {
        }

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void groupNodesChanged(GroupNodes<DiagramTableRow> oldGroups, GroupNodes<DiagramTableRow> newGroups) {
            Collection<DiagramTableRow> removedNodes = oldGroups.getNodes();
            Collection<DiagramTableRow> addedNodes = newGroups.getNodes();
            DiagramTableImpl table = getTable();
            Collection<DiagramTableRow> originalRows = TableRowsHelper.getOriginalRows(table);
            List<DiagramTableRow> rootGroups = groupModel.getRootGroups();
            // Root groups are reordered by the stored row order before the table rows are rebuilt
            // from them.
            TableRowState.sortRowsByOrder(table, rootGroups);
            // New nodes get row listeners, their group parents re-sort children, and expanded
            // state is reapplied to the roots; none of this runs when nothing was added.
            if (!addedNodes.isEmpty()) {
                TableRowsHelper.registerRowListeners(table, addedNodes);
                Collection<DiagramTableRow> sortAffectedRows = new ArrayList<>(addedNodes);
                // Root groups are excluded, so only the parents of added non-root nodes have
                // their children re-sorted.
                sortAffectedRows.removeAll(rootGroups);
                TableRowState.sortGroupChildren(table, getGroupParents(sortAffectedRows));
                TableRowState.applyExpandedState(table, rootGroups);
            }
            // Only removals purge disposed and out-of-scope elements through
            // AdditionalExcludedElementsHandler.
            if (!removedNodes.isEmpty()) {
                AdditionalExcludedElementsHandler.removeDisposedAndOutOfScopeElements(table);
            }
            // After an insert made in a session, the added nodes are passed as updated rows.
            // Otherwise no rows are marked updated.
            Collection<DiagramTableRow> updatedRows = takePendingRefresh() ? addedNodes : Collections.emptyList();
            // Table rows are replaced from the roots first and removed nodes lose their listeners
            // afterwards, so those listeners stay registered until the table no longer shows the
            // nodes.
            TableRowsHelper.setPropertyTableRows(rootGroups, table, updatedRows);
            TableRowsHelper.unregisterRowListeners(table, removedNodes);
        }

        /**
         * Collecting into a set sorts a parent shared by several nodes only once and drops nodes
         * without a group parent: added B and C under A plus parentless D give {A}.
         */
        private Collection<DiagramTableRow> getGroupParents(Collection<DiagramTableRow> nodes) {
            return nodes.stream()
                    .map(DiagramTableRow::getGroupNodeParent)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
        }
    }
}
