/*
 * Handles mouse input on a diagram table's grid and header: it tracks column moves and resizes
 * between press and release, saves the new column order and widths, auto-sizes a column on a
 * double-click near its border, and builds context popup menus. mousePressed captures the header's
 * dragged or resizing column. mouseDragged sets the dragged flag and refreshes visible row heights
 * during a resize. mouseReleased commits whichever change was tracked and then clears that state.
 * Popup menus come from an actions manager built either for the clicked header column or for the
 * selected grid cells. Static helpers build per-element actions (open specification, select in
 * containment tree) that collapse into a single action or a nested category.
 */
package com.quadalin.diagramtable.listeners;

import com.jidesoft.grid.SortableTableHeader;
import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.TableClearColumnValuesAction;
import com.quadalin.diagramtable.actions.TableOpenSpecificationAction;
import com.quadalin.diagramtable.actions.TableSelectColumnCellsAction;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.columns.NumberColumn;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.sorting.MultiSortableMultilineTableHeaderRenderer;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.ColumnPair;
import com.quadalin.diagramtableimpl.DiagramPropertyTable;
import com.quadalin.diagramtableimpl.DiagramTableActions;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTablePanel;
import com.quadalin.diagramtableimpl.TableViewStateHandler;
import com.quadalin.magicdraw.actions.ActionsHelper;
import com.quadalin.magicdraw.actions.MDActionsCategory;
import com.quadalin.magicdraw.actions.MenuCreatorFactory;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.resources.PropertyResource;
import com.quadalin.magicdraw.ui.BackForwardMouseListener;
import com.quadalin.magicdraw.ui.Icons;
import com.quadalin.magicdraw.ui.dialogs.specifications.OpenSpecificationAction;
import com.quadalin.magicdraw.uml.DiagramWrapper;
import com.quadalin.magicdraw.uml.ModelElementWrapper;
import com.quadalin.magicdraw.uml.actions.SelectInContainmentTreeAction;
import com.quadalin.magicdraw.uml.actions.SingleModelElementAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.usermodes.UserModesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableMouseHandler extends BackForwardMouseListener implements MouseInputListener {
    /**
     * Owning table; every handler reads its property table and view through this reference.
     */
    private DiagramTableImpl table;
    /**
     * Set by any drag event, even when no column is tracked, and cleared by mouseReleased only
     * after it has been acted on.
     */
    private boolean dragged;
    /**
     * Header column being moved, captured at press time; null when the press did not start a
     * column move.
     */
    @CheckForNull
    private TableColumn draggedColumn;
    /**
     * Column being resized, captured at press time; its minimum width is recalculated when it is
     * first captured.
     */
    @CheckForNull
    private TableColumn resizedColumn;

    // guards against re-entrant reordering while the new column order is applied
    private static boolean preventReorder = false;

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableMouseHandler(DiagramTableImpl table, DiagramPresentationElement diagram) {
        super(diagram);
        this.table = table;
    }

    @Override
    public void mouseDragged(MouseEvent ev) {
        MultiplePropertyTable propTable = this.table.getComponent().getPropertyTable();
        // Work is done only while a move or resize started at press time; an open cell editor is
        // stopped first so it does not stay over a changing layout.
        if (propTable != null && (draggedColumn != null || resizedColumn != null)) {
            if (propTable.isEditing()) {
                TableUtils.stopEditing(propTable);
            }
            if (resizedColumn != null) {
                // The model index is converted to the current view index, and visible row heights
                // are reset for that column while dragging; the full row-height reset waits until
                // release.
                int index = propTable.convertColumnIndexToView(resizedColumn.getModelIndex());
                TableCache.resetVisibleRowHeights(this.table, index);
            }
        }
        dragged = true;
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
        // Back and forward buttons go only to the superclass, so tracked drag state is left
        // untouched.
        if (isBackOrForwardButton(ev)) {
            super.mouseReleased(ev);
            return;
        }
        // A popup trigger on release shows the menu and returns early, without committing a drag
        // or clearing the tracked columns.
        if (ev.isPopupTrigger()) {
            showPopupMenu(ev);
            return;
        }

        // A resize takes precedence over a move when both columns are set; widths are saved first,
        // then all row heights are reset.
        if (dragged) {
            if (resizedColumn != null) {
                saveColumnWidths(table);
                TableCache.resetRowHeights(table);
            } else if (draggedColumn != null) {
                reorderColumns();
            }
            dragged = false;
        }

        // The from/to indices recorded by the view are cleared only after reorderColumns has read
        // them.
        DiagramPropertyTable propTable = table.getTableView();
        if (propTable != null) {
            propTable.resetMovedColumns();
        }

        // Command bar action state is refreshed on every handled release, and the tracked columns
        // are cleared for the next press.
        TableUtils.updateStateForCommandBarActions(table);
        resizedColumn = null;
        draggedColumn = null;
    }

    /**
     * The view reports move positions among visible columns only, so they are mapped into the full
     * ordered id list, hidden ids included, before the move. Example: ordered [A,B,C,D] with B
     * hidden gives visible [A,C,D]; a move from 0 to 2 picks A and D, at full positions 0 and 3;
     * removing A and inserting at 3 yields [B,C,D,A].
     */
    private void reorderColumns() {
        // The static flag is set while the new order is applied, so a nested call made during
        // setColumns does nothing.
        if (!preventReorder) {
            preventReorder = true;

            DiagramPropertyTable propertyTable = table.getTableView();
            if (propertyTable != null) {
                int from = propertyTable.getMovedFromColumn();
                int to = propertyTable.getMovedToColumn();
                // -1 means no move was recorded, and equal positions mean nothing moved.
                if (from != to && from != -1 && to != -1) {
                    List<String> columns = ColumnHelper.getOrderedColumnIds(table);
                    List<String> visibleColumnIDs = TableUtils.getColumnIds(table);

                    List<String> orderIDs = new ArrayList<>(columns);
                    // retainAll keeps the full ordering but drops hidden ids, giving the list that
                    // the view positions index into.
                    orderIDs.retainAll(visibleColumnIDs);

                    // Positions past the end of the visible list are ignored.
                    if (from < orderIDs.size()
                            && to < orderIDs.size()) {

                        String fromColumn = orderIDs.get(from);
                        String toColumn = orderIDs.get(to);

                        // Removing first and then inserting at the target's old index puts the
                        // column after the target when moving right and before it when moving
                        // left. For example, moving A onto C in [A,B,C,D] gives [B,C,A,D].
                        from = columns.indexOf(fromColumn);
                        to = columns.indexOf(toColumn);
                        columns.remove(from);
                        columns.add(to, fromColumn);
                        // The session is labelled with the localized ORDER_COLUMNS text; the
                        // boolean it returns is passed back to closeSession after setColumns.
                        boolean created = ColumnHelper.createSession(table, TablesResources.getString("ORDER_COLUMNS"));

                        table.setColumns(columns);
                        ColumnHelper.closeSession(table, created);
                    }
                }
            }
        }
        preventReorder = false;
    }

    @Override
    public void mousePressed(MouseEvent ev) {
        // Back and forward buttons are left entirely to the superclass handling.
        if (isBackOrForwardButton(ev)) {
            return;
        }

        DiagramTablePanel panel = table.getComponent();
        // A press on the header moves keyboard focus to the scroll pane.
        if (panel != null && ev.getSource() instanceof JTableHeader) {
            panel.getScrollPane().requestFocusInWindow();
        }

        // Unlike on release, a popup on press does not return, so drag tracking and double-click
        // handling still run.
        if (ev.isPopupTrigger()) {
            showPopupMenu(ev);
        }

        if (panel != null) {
            MultiplePropertyTable propTable = panel.getPropertyTable();
            if (propTable != null) {
                // The dragged and resizing columns are read from the header's state at press time;
                // mouseDragged and mouseReleased rely on these fields.
                draggedColumn = propTable.getTableHeader().getDraggedColumn();
                updateResizedColumn(propTable);
            }
        }

        TableUtils.updateStateForCommandBarActions(table);
        // A double-click is detected on press through a click count of 2.
        if (ev.getClickCount() == 2) {
            handleDoubleClick(ev);
        }
    }

    /**
     * A double-click near a column border auto-sizes that column. Otherwise, on the grid, a
     * double-click on a cell of the number column runs TableOpenSpecificationAction against this
     * table.
     */
    private void handleDoubleClick(MouseEvent evt) {
        DiagramTableImpl mainTable = this.table;

        int col = findColumnIndexNear(evt, mainTable);
        if (col >= 0) {
            resizeColumnToMinimumWidth(col, mainTable);
        } else if (evt.getSource() instanceof JTable) {
            // The cast assumes that any JTable source is a MultiplePropertyTable.
            MultiplePropertyTable table = (MultiplePropertyTable) evt.getSource();

            int rowViewIndex = table.rowAtPoint(evt.getPoint());
            int columnViewIndex = table.columnAtPoint(evt.getPoint());
            if (rowViewIndex != -1 && columnViewIndex != -1) {
                if (NumberColumn.isNumberColumn(table, columnViewIndex)) {
                    TableOpenSpecificationAction action = new TableOpenSpecificationAction();
                    action.setTable(mainTable);
                    action.actionPerformed(null);
                }
            }
        }
    }

    /**
     * Only a newly seen resizing column replaces the field and triggers a minimum-width
     * recalculation, so repeated presses on the same column skip it.
     */
    private void updateResizedColumn(MultiplePropertyTable propertyTable) {
        TableColumn newResizedColumn = propertyTable.getTableHeader().getResizingColumn();
        if (newResizedColumn != null && !newResizedColumn.equals(resizedColumn)) {
            resizedColumn = newResizedColumn;
            adjustMinWidth(propertyTable, resizedColumn);
        }
    }

    /**
     * Sets the column's minimum width to the table width left after all other columns, with a
     * floor of 15. This keeps the column from being shrunk below the space that lets the columns
     * fill the table. Example: a table width of 600 with others of 200 and 250 gives 150; if the
     * others already take 620, the result of -20 becomes 15.
     */
    private void adjustMinWidth(MultiplePropertyTable propertyTable, TableColumn sourceColumn) {
        int width = table.getTableWidth();
        Enumeration<?> columns = propertyTable.getTableHeader().getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            if (!column.equals(sourceColumn)) {
                width -= column.getWidth();
            }
        }
        sourceColumn.setMinWidth(Math.max(width, 15));
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void resizeColumnToMinimumWidth(int columnIndex, Table table) {
        // A null table or negative index, such as -1 from findColumnIndexNear, returns without
        // change.
        if (table == null || columnIndex < 0) {
            return;
        }
        final MultiplePropertyTable propertyTable = table.getPropertyTable();
        JTableHeader tableHeader = propertyTable.getTableHeader();
        TableColumnModel columnModel = tableHeader.getColumnModel();
        TableColumn columnToSize = columnModel.getColumn(columnIndex);

        final String columnName = propertyTable.getMultiplePropertyTableModel().getColumnName(columnIndex);
        // A column with an empty name is left at its current width.
        if (columnName.length() > 0) {
            // The cast assumes the header uses the multiline sorting renderer, which computes the
            // width from the column name.
            MultiSortableMultilineTableHeaderRenderer renderer = (MultiSortableMultilineTableHeaderRenderer) tableHeader.getDefaultRenderer();
            int desiredWidth = renderer.getMinimumWidth(propertyTable, columnName, columnIndex);

            // Width and preferred width are both set, and the widths are saved only when the size
            // actually changes.
            if (columnToSize.getWidth() != desiredWidth) {
                columnToSize.setWidth(desiredWidth);
                columnToSize.setPreferredWidth(desiredWidth);

                saveColumnWidths(table);
            }
        }
    }

    /**
     * Widths are saved without zoom: each preferred width is divided by the zoom factor and
     * rounded, so 150 at zoom 1.5 is saved as 100.
     */
    private static void saveColumnWidths(Table table) {
        float zoomFactor = TableUtils.getZoomFactor(table);
        Map<String, Integer> newColumnsWidth = new HashMap<>();
        if (table.getPropertyTable() != null) {
            Iterator<ColumnPair> columnIterator = TableUtils.columnIterator(table.getPropertyTable());
            while (columnIterator.hasNext()) {
                ColumnPair nextColumn = columnIterator.next();
                String columnId = nextColumn.getPropertyColumn().getId();
                int width = Math.round(nextColumn.getTableColumn().getPreferredWidth() / zoomFactor);
                newColumnsWidth.put(columnId, width);
            }
        }

        // Every column id the table reports is written in collectColumnIds order, including ids
        // that have no column in the view, which get -1. Duplicate ids keep their first entry, and
        // LinkedHashMap preserves the order.
        Map<String, Integer> updatedColumns = ColumnHelper.collectColumnIds(table, id -> true).stream()
                .collect(Collectors.toMap(id -> id, id -> newColumnsWidth.get(id) != null ? newColumnsWidth.get(id) : -1, (first, duplicate) -> first, LinkedHashMap::new));
        TableViewStateHandler.getInstance(table).setColumnIDsAndWidths(table, updatedColumns);
    }

    /**
     * Probes 3 pixels left and right of the click. When a probe falls in a different column, the
     * click is on a border, and the column to the left of that border is returned; -1 means the
     * click was inside a column.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static int findColumnIndexNear(MouseEvent evt, Table table) {
        if (table == null) {
            return -1;
        }

        MultiplePropertyTable propTable = table.getPropertyTable();

        final int RANGE = 3;

        // find the column nearest to the mouse point (or use -1):
        Point point = evt.getPoint();
        int index = propTable.columnAtPoint(point);
        int leftIndex = propTable.columnAtPoint(new Point(point.x - RANGE, point.y));
        int rightIndex = propTable.columnAtPoint(new Point(point.x + RANGE, point.y));

        int col = -1;
        // Example: the click is in column 2 and x-3 lands in column 1, giving min(2,1)=1. A left
        // probe off the table gives -1 here and leaves the right check to decide.
        if (index != leftIndex) {
            col = (leftIndex == -1) ? -1 : Math.min(index, leftIndex);
        }
        // Example: only x+3 lands in column 3, giving min(2,3)=2. If the right probe falls past
        // the last column (-1), the clicked column itself is returned, so the last column's right
        // edge can be sized.
        if (col == -1 && index != rightIndex) {
            col = (rightIndex == -1) ? index : Math.min(index, rightIndex);
        }
        return col;
    }

    private void showPopupMenu(MouseEvent ev) {
        JPopupMenu popup = null;
        // The header menu appears only when the click hits a column that maps to both a table and
        // a property column, and only if the copied column actions manager has at least one
        // action.
        if (ev.getSource() instanceof JTableHeader) {
            // The cast assumes the header is a SortableTableHeader.
            SortableTableHeader header = (SortableTableHeader) ev.getSource();
            MultiplePropertyTable table = (MultiplePropertyTable) header.getTable();
            int columnIndex = header.columnAtPoint(ev.getPoint());
            if (columnIndex != -1) {
                Table diagramTable = ColumnHelper.getTable(table);
                PropertyColumn column = ColumnHelper.getPropertyColumn(table, columnIndex);
                if (diagramTable != null && column != null) {
                    ActionsManager columnManager = createColumnActionsManager(diagramTable, column).makeCopy();
                    if (!columnManager.getAllOrderedActions(false).isEmpty()) {
                        TableUtils.setTableToActions(columnManager, diagramTable);
                        columnManager.updateStateForAllActions();
                        popup = MenuCreatorFactory.getMenuCreator().createPopupMenu(columnManager);
                    }
                }
            }
        } else if (ev.getSource() instanceof JTable) {
            // For the grid, rows and columns come from the selection rather than from the click
            // point; indexes that map to no row or column are dropped.
            MultiplePropertyTable table = (MultiplePropertyTable) ev.getSource();
            Collection<Integer> columns = TableSelectionManager.getSelectedColumnIndexes(table);
            Collection<Integer> rows = Arrays.stream(table.getSelectedRows()).boxed().collect(Collectors.toList());

            List<Element> elements = collectElements(table, rows, columns);
            List<DiagramTableRow> selectedRows = rows.stream()
                    .map(i -> TableUtils.getRowByIndex(table, i))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());

            List<PropertyColumn> selectedColumns = columns.stream()
                    .map(i -> ColumnHelper.getPropertyColumn(table, i))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            ActionsManager manager = createActionsManager(selectedRows, elements, selectedColumns);
            // The user mode is applied under the "OTHER_ACTIONS_GROUP_NAME" group before actions
            // are bound to the table and their state is refreshed.
            UserModesHelper.applyUserMode(manager, "OTHER_ACTIONS_GROUP_NAME", null, Collections.emptyList());

            TableUtils.setTableToActions(manager, this.table);
            manager.updateStateForAllActions();

            popup = MenuCreatorFactory.getMenuCreator().createPopupMenu(manager);
        }

        // No menu is shown when neither branch built one, for example a header click outside any
        // column.
        if (popup != null) {
            popup.show((Component) ev.getSource(), ev.getX(), ev.getY());
        }
    }

    /**
     * Takes the cross product of selected rows and columns, so 2 rows and 3 columns give 6 cell
     * lookups; elements repeated across cells are kept.
     */
    private static List<Element> collectElements(MultiplePropertyTable table, Iterable<Integer> rows, Iterable<Integer> columns) {
        List<Element> result = new ArrayList<>();
        rows.forEach(row -> columns.forEach(column -> result.addAll(ColumnHelper.getCellElements(table, row, column))));
        return result;
    }

    private ActionsManager createActionsManager(List<DiagramTableRow> selectedRows, List<Element> selectedElements, List<PropertyColumn> columns) {
        return DiagramTableActions.getInstance().createContextActions(table, selectedRows, selectedElements, columns);
    }

    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static NMAction createSpecificationAction(Collection<Element> selectedElements) {
        // Each element gets its own OpenSpecificationAction tagged with the id "SPECIFICATION"; an
        // empty collection yields null.
        return createActionForElements(PropertyResource.getString("SPECIFICATION"), selectedElements, new ElementActionProvider() {
            @Override
            @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public SingleModelElementAction createElementAction() {
                OpenSpecificationAction action = new OpenSpecificationAction();
                action.putValue("id", "SPECIFICATION");
                return action;
            }
        });
    }

    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static NMAction createSelectInTreeAction(Collection<Element> selectedElements) {
        NMAction action = createActionForElements(PropertyResource.getString("SELECT_IN_CONTAINMENT_TREE"), selectedElements,
                new ElementActionProvider() {
                    @Override
                    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
                    @Deprecated
                    public SingleModelElementAction createElementAction() {
                        return new SelectInContainmentTreeAction();
                    }
                });
        // The Alt+B shortcut is set only on the combined action, because createActionForElements
        // clears shortcuts on the per-element items.
        if (action != null) {
            action.setShortcuts(Collections.singletonList(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK)));
        }
        return action;
    }

    @CheckForNull
    private static NMAction createActionForElements(String actionName, Collection<Element> selectedElements, ElementActionProvider provider) {
        NMAction action = null;
        List<SingleModelElementAction> actions = new ArrayList<>(selectedElements.size());

        for (Element selectedElement : selectedElements) {
            Element element = provider.mapElement(selectedElement);
            if (element != null) {
                SingleModelElementAction elementAction = provider.createElementAction();
                String name = "";
                Icon icon = null;
                // A diagram is named by its wrapper's element type plus the diagram name. If the
                // diagram has no presentation element or wrapper, the name stays empty and the
                // icon stays null.
                if (element instanceof Diagram) {
                    Diagram diagram = (Diagram) element;
                    Project project = Project.getProject(element);
                    DiagramPresentationElement diagramPresentationElement = project.getDiagram(diagram);
                    if (diagramPresentationElement != null) {
                        ModelElementWrapper wrapper = DiagramWrapper.getDiagramWrapper(diagramPresentationElement.getDiagramType().getType());
                        if (wrapper != null) {
                            name = wrapper.getElementType() + " " + diagram.getName();
                            icon = wrapper.getElementIcon();
                        }
                    }
                } else {
                    name = element.getHumanName();
                    icon = Icons.getIconFor(element);
                }

                elementAction.setName(name);
                elementAction.setSmallIcon(icon);

                elementAction.setShortcuts(Collections.emptyList());

                // Each action's provider returns its own element, so actions created from one
                // provider do not share a target.
                elementAction.setProvider(() -> element);
                actions.add(elementAction);
            }
        }

        int actionsSize = actions.size();
        if (actionsSize > 0) {
            if (actionsSize == 1) {
                action = actions.get(0);
                action.setName(actionName);
                action.setSmallIcon(null);
            } else {
                MDActionsCategory nestedCategory = new MDActionsCategory(null, actionName);
                nestedCategory.setNested(true);
                ActionsCategory.breakActions(nestedCategory, actions, 30, ". . .", true);
                action = nestedCategory;
            }
        }

        return action;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private abstract static class ElementActionProvider {
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        abstract SingleModelElementAction createElementAction();

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        Element mapElement(Element element) {
            return element;
        }
    }

    /**
     * Builds the header menu in this order: a category with the select-column-cells and
     * clear-column-values actions (the latter over all rows), the default element categories, then
     * the table's own column action categories.
     */
    private static ActionsManager createColumnActionsManager(Table table, PropertyColumn column) {
        ActionsManager manager = new ActionsManager(null);
        ActionsCategory actionsCategory = new MDActionsCategory("COLUMNS_ACTIONS", "");
        actionsCategory.addAction(new TableSelectColumnCellsAction(column));
        actionsCategory.addAction(new TableClearColumnValuesAction(table.getAllRows(), column));
        manager.addCategory(actionsCategory);
        ActionsHelper.fillDefaultElementCategories(manager, false, false);

        // The specification and select-in-tree entries are added only when the column is a
        // DiagramTableColumn that has a backing element. With one non-null element, each factory
        // returns a single action rather than null.
        if (column instanceof DiagramTableColumn) {
            Element columnElement = ((DiagramTableColumn) column).getColumnElement();
            if (columnElement != null) {
                ActionsHelper.getTopPopupCategory(manager).addAction(createSpecificationAction(Collections.singletonList(columnElement)));
                ActionsHelper.getTracingCategory(manager).addAction(createSelectInTreeAction(Collections.singletonList(columnElement)));
            }
        }
        DiagramTableActions.createColumnActions(table, Collections.singletonList(column)).getCategories().forEach(manager::addCategory);
        return manager;
    }
}
