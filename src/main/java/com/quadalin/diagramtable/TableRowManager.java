package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.rows.DiagramTableRowFinder;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateEvent;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateListener;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Manages rows displayed in Diagram Table.
 *
 */
@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class TableRowManager {
    private DiagramTableImpl table;
    /**
     * Set when rows are inserted inside a session. takePendingRefresh reads and clears it, so the
     * next added-elements event refreshes once.
     */
    private boolean propertyRefreshPending;
    /**
     * Created on the first primary build and then reused, so repeated builds register the same
     * listener object. It is null again after unregisterUpdateListener.
     */
    @CheckForNull
    private ElementUpdateListener elementListener;

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public TableRowManager(DiagramTableImpl table) {
        this.table = table;
    }

    /**
     * Returns the reference to a table this manager manages rows for.
     *
     * @return the table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected final DiagramTableImpl getTable() {
        return table;
    }

    /**
     * Creates and returns rows for the elements. The returned rows are not added to the table. If there are no
     * elements an empty list will be returned.
     *
     * @param elements the elements for which rows are created.
     * @return a list of created rows.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<DiagramTableRow> createRows(Collection<Element> elements) {
        // Passing false only builds rows and never registers the scope listener.
        return buildRows(elements, false);
    }

    /**
     * Creates rows for the elements and adds them to the table unless the monitor was canceled.
     *
     * @param elements the elements to create rows for.
     * @param monitor  the optional progress monitor, can be {@code null}.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void addElements(Collection<Element> elements, @CheckForNull IProgressMonitor monitor) {
        // Rows are built, and for a primary table the listener is registered, even if the monitor
        // is cancelled. Only adding the rows to the table is skipped.
        List<DiagramTableRow> rows = buildRows(elements, getTable().isPrimary());
        if (monitor == null || !monitor.isCanceled()) {
            TableRowsHelper.addToPropertyTable(rows, getTable());
        }
    }

    /**
     * Returns the rows for the elements. The rows are not added to the table. If there are no elements an empty list
     * will be returned.
     *
     * @param elements   the elements to get rows for.
     * @param primaryTable the flag indicating if this is table in primary mode.
     * @return a list with rows for the elements.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected List<DiagramTableRow> buildRows(Collection<Element> elements, boolean primaryTable) {
        // Only a primary table listens for scope changes, and the same listener object is added on
        // every call.
        if (primaryTable) {
            if (elementListener == null) {
                elementListener = new ElementUpdateHandler();
            }
            getTable().getScopeElementProvider().addElementUpdateListener(elementListener);
        }
        List<DiagramTableRow> rows = TableRowsHelper.createRows(elements, getTable());
        // Out-of-scope rows are dropped before sorting, so the model order is computed only for
        // rows that stay.
        TableRowsHelper.removeOutOfScopeRows(rows, getTable());
        return TableRowsHelper.getSortedByModel(rows, getTable());
    }

    /**
     * Inserts the elements at the given row index in table.
     *
     * @param elements the elements to insert
     * @param index    the index to insert elements in table
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void insertElements(Collection<? extends Element> elements, int index) {
        // Existing rows are captured first so that elements which already have a row are not
        // inserted twice.
        Collection<DiagramTableRow> currentRows = TableRowsHelper.getOriginalRows(getTable());
        final Collection<Element> newElements = TableUtils.getAcceptedElements(getTable(), new ArrayList<>(elements));
        // If nothing is accepted, nothing changes and no session is opened.
        if (!newElements.isEmpty()) {
            addRowsToScope(newElements, currentRows, index);
        }
    }

    private void addRowsToScope(Collection<Element> newElements, Collection<? extends DiagramTableRow> currentRows,
                               final int index) {
        final List<DiagramTableRow> newRows = createNewRows(newElements, currentRows);
        // No session is opened when every element already has a row.
        if (!newRows.isEmpty()) {
            final Project project = Project.getProject(getTable().getDiagramElement());
            // The scope change, the row ID insert and the pending flag happen together in one
            // session named by the ADD_ROWS resource.
            SessionManager.getInstance().executeInsideSession(project, TablesResources.getString("ADD_ROWS"), () -> {
                AdditionalExcludedElementsHandler.addRowElementsToScope(getTable(), newRows);
                insertRowIds(newRows, index);
                // The next addRowsForElements takes this flag and passes it as the refresh
                // argument when adding rows.
                propertyRefreshPending = true;
            });
        }
    }

    /**
     * Returns whether rows were added since the last call and clears that flag.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected boolean takePendingRefresh() {
        // Read and clear: a second call returns false until another insert sets the flag again.
        boolean result = propertyRefreshPending;
        propertyRefreshPending = false;
        return result;
    }

    /**
     * Inserts IDs of new rows at the given index of the stored row IDs.
     *
     * @param newRows the rows whose IDs are inserted.
     * @param index   the row index.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void insertRowIds(Collection<DiagramTableRow> newRows, int index) {
        Diagram diagram = getTable().getDiagramElement();
        // The stored IDs are read from the diagram, the new row IDs are put in at index, and the
        // result is written back.
        TableSaveLoadManager.setRowElementIDs(diagram,
                TableRowsHelper.insert(TableSaveLoadManager.getRowElementIDs(diagram),
                        TableRowsHelper.createRowIDs(getTable(), newRows), index));
    }

    private List<DiagramTableRow> createNewRows(final Collection<Element> newElements,
                                                final Collection<? extends DiagramTableRow> currentRows) {
        final List<DiagramTableRow> newRows = TableRowsHelper.createRows(newElements, getTable());
        // Rows that already exist among currentRows are removed, so only rows for new elements are
        // returned.
        newRows.removeIf(new DiagramTableRowFinder(currentRows)::existsRow);
        return newRows;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void onAttach() {
    }

    /**
     * Unregisters listener from scope element provider if primary table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public synchronized void unregisterUpdateListener() {
        // A second call does nothing because the field is cleared.
        if (elementListener != null) {
            getTable().getScopeElementProvider().removeElementUpdateListener(elementListener);
            elementListener = null;
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void sortRows() {
        TableRowsHelper.sortRowsByModel(getTable());
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class ElementUpdateHandler implements ElementUpdateListener {
        @Override
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void elementsChanged(ElementUpdateEvent added, ElementUpdateEvent removed,
                                    ElementUpdateEvent updated, boolean contextChange) {
            // Removals are handled before additions within one event.
            boolean removedRows = false;
            boolean addedRows = false;
            Collection<Element> removedElements = removed.getElements();
            if (!removedElements.isEmpty()) {
                removedRows = removeRowsForElements(removedElements);
            }
            Diagram diagramElement = getTable().getDiagramElement();
            // During undo or redo, rows are still added, with the redo flag, but the stored row
            // list is not rewritten.
            final boolean redo = Project.getProject(diagramElement).getCommandHistory().isUndoingOrRedoing();
            Collection<Element> addedElements = added.getElements();
            if (!addedElements.isEmpty()) {
                addedRows = addRowsForElements(addedElements, redo);
            }
            // Stored rows are rewritten only when something changed, outside undo or redo, and
            // only for an editable diagram.
            if ((addedRows || removedRows) && !redo && diagramElement.isEditable()) {
                TableSaveLoadManager.setRows(getTable(), TableRowsHelper.getOriginalRows(getTable()));
            }
        }

        private boolean removeRowsForElements(Collection<Element> elements) {
            Collection<DiagramTableRow> removed = TableRowsHelper.removeRowsFor(elements, getTable());
            // On a read-only diagram, rows are still removed but false is returned, so additional
            // elements and stored rows stay as they are.
            if (!removed.isEmpty() && getTable().getDiagramElement()
                    .isEditable()) {
                AdditionalExcludedElementsHandler.discardUnusedAdditionalElements(getTable(), removed);
                return true;
            }
            return false;
        }

        private boolean addRowsForElements(final Collection<Element> newElements, boolean redo) {
            final List<DiagramTableRow> newRows = createNewRows(newElements,
                    TableRowsHelper.getOriginalRows(getTable()));
            TableRowsHelper.removeOutOfScopeRows(newRows, getTable());
            // The pending flag is taken even when no new rows remain, so every added-elements
            // event clears it.
            boolean refresh = takePendingRefresh();
            if (!newRows.isEmpty()) {
                List<DiagramTableRow> newOrdered = TableRowsHelper.getSortedByModel(newRows, getTable());
                TableRowsHelper.addToPropertyTable(newOrdered, getTable(), redo, refresh);
                return true;
            }
            return false;
        }
    }
}
