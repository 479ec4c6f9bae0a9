/*
 * Saves and restores two per-table row states, expanded rows and row order, as strings in diagram
 * tag values under the keys "expandedRows" and "rowsOrder". A row is named by a path of
 * comma-joined element IDs from its ancestors down through its compacted parents to itself. A
 * saved list is these paths joined by ":". Expanded paths are cached per table in
 * DiagramTableRegistry and read from the tag only when no cached entry exists. Writes run inside a
 * model session. saveExpandedState and saveRowsOrder skip non-editable diagrams. Sorting compares
 * each row's path with its position in the saved order list.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.copypaste.CopyPasteManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.utils.ListIndexComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.annotation.CheckForNull;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public final class TableRowState
{
    /**
     * Stored in place of an empty expanded list, so "all rows collapsed" can be told apart from
     * "nothing saved". getExpandedRows turns a list holding only this value into an empty set, but
     * a missing tag into null.
     */
    static final String NO_EXPANDED = "NoExpanded";

    /**
     * Separator for each row part in row path.
     */
    private static final String ID_SEPARATOR = ",";

    /**
     * Group separator for string representation of rows order.
     */
    private static final String GROUP_SEPARATOR = ":";

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableRowState()
    {
    }

    /**
     * Check if table has a hierarchy provider.
     *
     * @param table diagram table.
     * @return true if table has a hierarchy provider.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static boolean hasHierarchy(Table table)
    {
        return hasHierarchy(table.getSettings());
    }

    /**
     * Returns whether the settings have a hierarchy model provider factory.
     *
     * @param settings the table settings.
     * @return true if the table has diagram structure
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static boolean hasHierarchy(TableSettings settings)
    {
        return settings.getHierarchyModelProviderFactory() != null;
    }

    /**
     * Checks if table contain hierarchy and model has name column
     *
     * @param table the table
     * @return true, if table contain name column and diagram structure
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static boolean hasExpandableModel(Table table)
    {
        // With a live property table the model decides; without one, the configured column IDs are
        // checked for the name column.
        if ( !hasHierarchy(table))
        {
            return false;
        }
        MultiplePropertyTable propertyTable = table.getPropertyTable();
        if (propertyTable != null)
        {
            MultiplePropertyTableModel model = propertyTable.getMultiplePropertyTableModel();
            return model instanceof DiagramTableModel && ((DiagramTableModel)model).hasNameColumn();
        }
        else
        {
            return table.getColumns().contains(DiagramTableModel.NAME_COLUMN_ID);
        }
    }

    /**
     * Returns rows that are marked as expanded.
     *
     * @param diagramlTable the table.
     * @return paths for rows that are marked as expended.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static Collection<String> getExpandedRows(Table diagramlTable)
    {
        // The registry cache takes precedence over the saved tag value.
        Collection<String> result = DiagramTableRegistry.getInstance(diagramlTable).getExpandedNodes().get(
            diagramlTable);
        if (result == null)
        {
            // The loaded list is not put into the cache, so every call without a cached entry
            // reads the tag again.
            result = loadRowsList(diagramlTable, "expandedRows");
            final int size = result.size();
            if (size == 0)
            {
                // null means no saved state. applyExpandedState then expands a single root, and
                // updateExpandedRows starts from a fresh set.
                return null;
            }
            else if (size == 1 && result.contains(NO_EXPANDED))
            {
                // Explicitly saved "nothing expanded". This set cannot be modified, which is why
                // updateExpandedRows replaces an empty result instead of adding to it.
                return Collections.emptySet();
            }
        }
        return result;
    }

    /**
     * Saves paths for all expanded rows.
     *
     * @param diagramlTable the table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void saveExpandedState(Table diagramlTable)
    {
        DiagramPropertyTable propertyTable = (DiagramPropertyTable)diagramlTable.getPropertyTable();
        if (propertyTable != null)
        {
            final Set<String> expandedNodes = new HashSet<>();
            // Only rows with children are examined. Every prefix path of an expanded row's
            // compacted parents is included.
            collectExpandedPaths(expandedNodes, propertyTable.getPropertyTableModel().getOriginalProperties(), "");
            // The cache is updated before the editability check, so a read-only diagram still
            // keeps the state for the session. A copy is stored so the sentinel added below never
            // enters the cache.
            DiagramTableRegistry.getInstance(diagramlTable).getExpandedNodes().put(
                diagramlTable,
                new HashSet<>(expandedNodes));
            final Diagram diagram = diagramlTable.getDiagramElement();
            if ( !diagram.isEditable())
            {
                return;
            }
            if (expandedNodes.isEmpty())
            {
                expandedNodes.add(NO_EXPANDED);
            }
            // Always writes at least one entry, either real paths or NO_EXPANDED.
            saveExpandedRows(expandedNodes, diagram);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void saveExpandedRows(Collection<String> expandedNodes, Diagram diagram)
    {
        // The write happens in a single session titled by the resource string. No editability
        // check is made here, unlike saveExpandedState.
        saveTableValue(
            diagram,
            TablesResources.getString("EXPAND_COLLAPSE_TABLE_ROWS"),
            "expandedRows",
            expandedNodes);
    }

    /**
     * Restore expanded nodes of the table.
     *
     * @param table the table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void restoreExpandedState(final Table table)
    {
        MultiplePropertyTable propertyTable = table.getPropertyTable();
        if (propertyTable != null)
        {
            TableSelectionManager.restoreSelection(
                propertyTable,
                () -> {
                    MultiplePropertyTableModel model = propertyTable.getMultiplePropertyTableModel();
                    // Flags are applied to the model's original rows, then refresh updates the
                    // displayed rows; both run inside restoreSelection's callback.
                    applyExpandedState(table, model.getOriginalProperties());
                    model.refresh();
                });
        }
    }

    /**
     * Expands rows specified as expanded.
     *
     * @param table           the table.
     * @param loadedProviders providers to mark as expanded.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void applyExpandedState(Table table, List<? extends DiagramTableRow> loadedProviders)
    {
        final Collection<String> expandedNodes = getExpandedRows(table);
        if (expandedNodes != null)
        {
            // Sets each row's flag both ways, so rows not listed are collapsed.
            markExpandedRows(expandedNodes, loadedProviders, "");
        }
        // A lone top-level row is expanded when nothing was saved, or when the saved set is
        // non-empty even without its own path. After a saved NO_EXPANDED it stays collapsed.
        if (loadedProviders.size() == 1 && ( expandedNodes == null || !expandedNodes.isEmpty() ))
        {
            loadedProviders.get(0).setExpanded(true);
        }
    }

    /**
     * Returns loaded rows order.
     *
     * @param table the table.
     * @return rows order. Never null.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static List<String> getRowsOrder(Table table)
    {
        // Never null, because loadRowsList returns an empty list when there is no usable tag.
        return loadRowsList(table, "rowsOrder");
    }

    /**
     * Saves current rows order.
     *
     * @param diagramlTable the table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void saveRowsOrder(Table diagramlTable)
    {
        final Diagram diagram = diagramlTable.getDiagramElement();
        if ( !diagram.isEditable())
        {
            return;
        }
        MultiplePropertyTable propertyTable = diagramlTable.getPropertyTable();
        if (propertyTable != null)
        {
            MultiplePropertyTableModel model = propertyTable.getMultiplePropertyTableModel();
            List<String> rowPaths = new ArrayList<>();
            // Paths are collected parent first. Row B with compacted parent A and child C gives
            // "A", "A,B", "A,B,C", saved as "A:A,B:A,B,C".
            collectRowPaths(rowPaths, model.getOriginalProperties(), "");

            saveTableValue(diagram, TablesResources.getString("STORE_TABLE_ROWS_ORDER"), "rowsOrder", rowPaths);
        }
    }

    /**
     * Clones row paths from old project to new.
     *
     * @param copyPasteManager copy manager cloned for.
     * @param project          the rows belong to.
     * @param sameProject      whether ids of elements without clone are kept.
     * @param rowPaths         paths for rows that should be cloned.
     * @return cloned row paths joined by group separator. Paths that can't be cloned are kept unchanged.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected static String cloneRowPaths(
        CopyPasteManager copyPasteManager,
        Project project,
        boolean sameProject,
        List<String> rowPaths)
    {
        // Each entry is split on "," and each part is cloned separately. A part that cannot be
        // cloned stays unchanged while the others are replaced, for example "A,B" with only A
        // cloned to A2 gives "A2,B". The result is one ":"-joined string, not a list.
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < rowPaths.size(); index++)
        {
            List<String> paths = Arrays.asList(rowPaths.get(index).split(ID_SEPARATOR));
            StringBuilder nodeRowPath = new StringBuilder();
            for (int i = 0; i < paths.size(); i++)
            {
                String row = paths.get(i);
                String rowId = cloneRowPath(row, copyPasteManager, project, sameProject);
                nodeRowPath.append(rowId != null ? rowId : row);
                if (i < paths.size() - 1)
                {
                    nodeRowPath.append(ID_SEPARATOR);
                }
            }
            result.append(nodeRowPath);
            if (index < rowPaths.size() - 1)
            {
                result.append(GROUP_SEPARATOR);
            }
        }
        return result.toString();
    }

    /**
     * Clones row path from old project to new.
     *
     * @param path            of rows that should be cloned.
     * @param copyPasteManager copy manager cloned for.
     * @param project          rows belong to.
     * @param sameProject      whether ids of elements without clone are kept.
     * @return cloned row path. null if can't clone.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected static String cloneRowPath(
        String path,
        CopyPasteManager copyPasteManager,
        Project project,
        boolean sameProject)
    {
        // One ID whose element is missing, or that has no clone when sameProject is false, makes
        // the whole part uncloneable (null).
        String[] paths = ColumnHelper.split(path);
        String[] newPaths = new String[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            String rowId = paths[i];
            // An ID unknown in the given project makes the whole part uncloneable.
            BaseElement original = project.getElementByID(rowId);
            if (original == null)
            {
                return null;
            }
            BaseElement clone = copyPasteManager.getClone(original);
            if (clone != null)
            {
                newPaths[i] = clone.getID();
            }
            else if (sameProject)
            {
                // Within one project, an element without a clone keeps its original ID.
                newPaths[i] = rowId;
            }
            else
            {
                return null;
            }
        }
        return ColumnHelper.join(newPaths);
    }

    /**
     * Sort rows providers by loaded order.
     *
     * @param diagramlTable the table.
     * @param rows          rows to sort.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void sortRowsByOrder(Table diagramlTable, List<DiagramTableRow> rows)
    {
        // Lists with fewer than two rows, or an empty saved order, are left as they are.
        if (rows.size() > 1)
        {
            List<String> order = getRowsOrder(diagramlTable);
            if ( !order.isEmpty())
            {
                // The empty prefix means these rows are compared as top-level paths.
                rows.sort(new RowOrderComparator(order, ""));
            }
        }
    }

    /**
     * Sort children for group node rows by loaded order. Only the children are actually sorted.
     *
     * @param diagramlTable the table.
     * @param rows          rows to changes children order.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void sortGroupChildren(Table diagramlTable, Collection<DiagramTableRow> rows)
    {
        // The rows themselves keep their order; only each row's group children, and their
        // descendants, are reordered.
        if (rows.isEmpty())
        {
            return;
        }
        List<String> order = getRowsOrder(diagramlTable);
        if (order.isEmpty())
        {
            return;
        }
        for (DiagramTableRow row : rows)
        {
            List<DiagramTableRow> groupNodeChildren = row.getGroupNodeChildren();
            if (groupNodeChildren != null && !groupNodeChildren.isEmpty())
            {
                // The parent path is built from the group-node chain plus the row's compacted
                // parents, so appending the row's ID gives the prefix of its children.
                final String parentPath = parentPath(row);
                sortRowsAndChildren(order, groupNodeChildren, childPath(parentPath, row.getElement()));
            }
        }
    }

    /**
     * Sort rows by loaded order.
     *
     * @param diagramlTable the table.
     * @param rows          rows that should be sorted.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void sortRows(Table diagramlTable, List<? extends DiagramTableRow> rows)
    {
        sortRows(diagramlTable, rows, "");
    }

    /**
     * Sort rows by loaded order.
     *
     * @param diagramlTable the table.
     * @param rows          rows that should be sorted.
     * @param parentPath    the parent path of rows.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void sortRows(Table diagramlTable, List<? extends DiagramTableRow> rows, String parentPath)
    {
        final List<String> orderList = getRowsOrder(diagramlTable);
        if (orderList.isEmpty())
        {
            return;
        }
        sortRowsAndChildren(orderList, rows, parentPath);
    }

    private static void sortRowsAndChildren(List<String> orderList, List<? extends DiagramTableRow> rows, String parentPath)
    {
        // Sorts in place, then recurses depth-first. Each sorted child list is written back
        // through setChildren.
        if (rows.size() > 1)
        {
            rows.sort(new RowOrderComparator(orderList, parentPath));
        }
        for (DiagramTableRow row : rows)
        {
            // The last entry is the row's own full path, compacted parents included, and it
            // becomes the prefix for its children.
            final List<String> rowPaths = rowPaths(parentPath, row);
            final String rowPath = rowPaths.get(rowPaths.size() - 1);
            final List<DiagramTableRow> children = row.getGroupNodeChildren();
            if (children != null && !children.isEmpty())
            {
                sortRowsAndChildren(orderList, children, rowPath);
                row.setChildren(children);
            }
        }
    }

    /**
     * Descends into every row with children, expanded or not, so nested flags are restored even
     * under collapsed parents.
     */
    private static void markExpandedRows(
        Collection<String> expandedRows,
        Collection<? extends DiagramTableRow> rowProviders,
        String parentPath)
    {
        for (DiagramTableRow provider : rowProviders)
        {
            final List<String> rowPaths = rowPaths(parentPath, provider);
            final String rowPath = rowPaths.get(rowPaths.size() - 1);
            final boolean expanded = expandedRows.contains(rowPath);
            // setExpanded is called only when the flag actually changes.
            if (expanded != provider.isExpanded())
            {
                provider.setExpanded(expanded);
            }
            List<DiagramTableRow> children = provider.getGroupNodeChildren();
            if (children != null && !children.isEmpty())
            {
                markExpandedRows(expandedRows, children, rowPath);
            }
        }
    }

    private static void collectExpandedPaths(
        Set<String> rowIds,
        Collection<DiagramTableRow> rows,
        String parentPath)
    {
        // Leaf rows are never recorded even if flagged expanded. Collapsed rows are still
        // descended into, so their expanded descendants are kept.
        for (DiagramTableRow row : rows)
        {
            List<DiagramTableRow> children = row.getGroupNodeChildren();
            if (children != null && !children.isEmpty())
            {
                List<String> rowPaths = rowPaths(parentPath, row);
                if (row.isExpanded())
                {
                    // For a row with compacted parents, the paths of those parents are also marked
                    // expanded.
                    rowIds.addAll(rowPaths);
                }
                collectExpandedPaths(rowIds, children, rowPaths.get(rowPaths.size() - 1));
            }
        }
    }

    private static void collectRowPaths(List<String> rowIds, Collection<DiagramTableRow> rows, String parentPath)
    {
        for (DiagramTableRow row : rows)
        {
            List<String> rowPaths = rowPaths(parentPath, row);
            rowIds.addAll(rowPaths);
            List<DiagramTableRow> children = row.getGroupNodeChildren();
            if (children != null && !children.isEmpty())
            {
                collectRowPaths(rowIds, children, rowPaths.get(rowPaths.size() - 1));
            }
        }
    }

    /**
     * "" and X give "X"; "A" and X give "A,X".
     */
    private static String childPath(String path, Element element)
    {
        if ( !path.isEmpty())
        {
            path += ",";
        }
        return path + element.getID();
    }

    /**
     * A null row yields "", the prefix used for top-level rows.
     */
    private static String rowPath(@CheckForNull DiagramTableRow row, @CheckForNull Map<DiagramTableRow, DiagramTableRow> groupNodeParents)
    {
        if (row == null)
        {
            return "";
        }
        String parentPath = fullRowPath(row, groupNodeParents);
        return childPath(parentPath, row.getElement());
    }

    /**
     * With path "P", compacted parents A and B and row C, the result is "P,A", "P,A,B", "P,A,B,C";
     * the last entry is always the row's own path.
     */
    private static List<String> rowPaths(String path, DiagramTableRow row)
    {
        List<String> paths = new ArrayList<>(1);
        List<Element> parents = row.getCompactedParents();
        if (parents != null && !parents.isEmpty())
        {
            for (Element parent : parents)
            {
                path = childPath(path, parent);
                paths.add(path);
            }
        }
        paths.add(childPath(path, row.getElement()));
        return paths;
    }

    private static String parentPath(DiagramTableRow row)
    {
        return fullRowPath(row, null);
    }

    /**
     * The row's compacted parent IDs come first, then ancestor IDs are put in front while walking
     * up. Row R with compacted parent X, parent P and grandparent G gives "G,P,X".
     */
    private static String fullRowPath(DiagramTableRow row, @CheckForNull Map<DiagramTableRow, DiagramTableRow> groupNodeParents)
    {
        final List<String> parents = new ArrayList<>();
        final List<Element> compactedParents = row.getCompactedParents();
        if (compactedParents != null)
        {
            compactedParents.forEach(e -> parents.add(e.getID()));
        }
        DiagramTableRow parent = getParentRow(row, groupNodeParents);
        while (parent != null)
        {
            parents.add(0, parent.getElement().getID());
            parent = getParentRow(parent, groupNodeParents);
        }
        return String.join(ID_SEPARATOR, parents);
    }

    @CheckForNull
    private static DiagramTableRow getParentRow(DiagramTableRow row,
                                                @CheckForNull Map<DiagramTableRow, DiagramTableRow> groupNodeParents)
    {
        // An entry in the map overrides the row's own links. Otherwise the group-node parent
        // counts only when it is the same object as getParent(), and the row is treated as
        // top-level if it is not.
        DiagramTableRow parent = groupNodeParents != null ? groupNodeParents.get(row) : null;
        if (parent == null)
        {
            DiagramTableRow groupNodeParent = row.getGroupNodeParent();
            return groupNodeParent == row.getParent() ? groupNodeParent : null;
        }
        return parent;
    }

    private static void saveTableValue(
        final Diagram diagram,
        String title,
        final String key,
        final Collection<String> rowsList)
    {
        final Project project = Project.getProject(diagram);
        SessionManager.getInstance().executeInsideSession(
            project,
            title, () -> TableSaveLoadManager.saveStereotypeValue(diagram, key, String.join(GROUP_SEPARATOR, rowsList)));
    }

    private static List<String> loadRowsList(Table diagramlTable, String key)
    {
        // Only the first tag value is used; a value that is not a String yields an empty list.
        List<Object> tagValue = TableSaveLoadManager.loadTagValue(key, diagramlTable);
        if ( !tagValue.isEmpty())
        {
            Object value = tagValue.get(0);
            if (value instanceof String)
            {
                List<String> result = new ArrayList<>();
                // StringTokenizer skips empty tokens, so "" gives an empty list and repeated ":"
                // characters are ignored.
                StringTokenizer tokenizer = new StringTokenizer(((String)value), GROUP_SEPARATOR);
                while (tokenizer.hasMoreElements())
                {
                    result.add(tokenizer.nextToken());
                }
                return result;
            }
        }
        return Collections.emptyList();
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class RowOrderComparator extends ListIndexComparator<DiagramTableRow, String>
    {
        /**
         * Saved order of row paths; a row's position is its path's index in this list.
         */
        private final List<String> order;

        /**
         * Parent path prepended to each compared row's path, so nested rows match their full saved
         * paths.
         */
        private final String prefix;

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public RowOrderComparator(List<String> order, String prefix)
        {
            this.order = order;
            this.prefix = prefix;
        }

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        protected List<String> getList()
        {
            return order;
        }

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        @Override
        protected String resolveObject(DiagramTableRow row)
        {
            // Resolves a row to its own full path under the prefix, the last element of rowPaths.
            final List<String> paths = rowPaths(prefix, row);
            return paths.get(paths.size() - 1);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void updateExpandedRows(
        Table table,
        Collection<DiagramTableRow> rows,
        @CheckForNull DiagramTableRow parent,
        @CheckForNull DiagramTableRow row,
        @CheckForNull Map<DiagramTableRow, DiagramTableRow> groupNodeParents)
    {
        Collection<String> expandedRows = getExpandedRows(table);
        // With no saved state, or all rows collapsed, earlier state is dropped and only the row's
        // own path is saved.
        if (expandedRows == null || expandedRows.isEmpty())
        {
            expandedRows = new HashSet<>(1);
        }
        else
        {
            // Expanded paths found among the given rows under the parent's path are removed, and
            // those under the row's path are added.
            expandedRows.removeAll(pathsUnder(parent, rows, groupNodeParents));
            expandedRows.addAll(pathsUnder(row, rows, groupNodeParents));
        }
        // A null row gives "", which is then saved as a path.
        final String rowPath = rowPath(row, groupNodeParents);
        if ( !expandedRows.contains(rowPath))
        {
            expandedRows.add(rowPath);
        }
        // Written straight to the tag without an editability check and without updating the
        // registry cache.
        saveExpandedRows(expandedRows, table.getDiagramElement());
    }

    private static Set<String> pathsUnder(@CheckForNull DiagramTableRow row, Collection<DiagramTableRow> rows, @CheckForNull Map<DiagramTableRow, DiagramTableRow> groupNodeParents)
    {
        // The row's full path serves as prefix, so only expanded paths under it are gathered from
        // the given rows.
        final String parentPath = rowPath(row, groupNodeParents);
        final Set<String> paths = new HashSet<>();
        collectExpandedPaths(paths, rows, parentPath);
        return paths;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static boolean isHierarchyTable(@CheckForNull Table table)
    {
        // False for null tables, for tables without a hierarchy provider, and for instance tables.
        return table != null && hasHierarchy(table) && !InstanceTableHelper.isInstanceTable(table.getDiagramElement());
    }
}
