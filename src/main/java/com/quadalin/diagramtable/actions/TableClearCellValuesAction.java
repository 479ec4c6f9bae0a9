/*
 * Clears cells of the property table view. getEditableCells turns the fixed rows and columns, or
 * the selection where either is null, into view coordinates and keeps the editable pairs.
 * actionPerformed cancels any edit, then in one session writes an empty list into cells holding a
 * collection and null into the rest, and repaints. isEnabled runs the same computation, so the
 * action is enabled only when at least one editable cell would be cleared.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

/**
 * Empties the editable cells of the given rows and columns (the selected ones when not given),
 * in one session: a value list becomes empty, another value null.
 */
public class TableClearCellValuesAction extends DefaultTableAction
{
    /**
     * Null means the view's selected rows at the time of each call.
     */
    @CheckForNull
    private final Collection<? extends DiagramTableRow> rows;
    /**
     * Null means the view's selected columns at the time of each call.
     */
    @CheckForNull
    private final Collection<? extends PropertyColumn> columns;

    /**
     * Acts on the selected cells; bound to the Delete key.
     */
    public TableClearCellValuesAction()
    {
        this("CLEAR_CELL_VALUES", null, null);
        // Only this selection-following form gets the Delete shortcut.
        setShortcuts(List.of(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)));
    }

    /**
     * @param columns the columns, or null for the selected ones
     */
    public TableClearCellValuesAction(Collection<? extends DiagramTableRow> rows,
            @CheckForNull Collection<? extends PropertyColumn> columns)
    {
        this("CLEAR_CELL_VALUES", rows, columns);
    }

    /**
     * Package-private, so a subclass can give its own ID and reuse the clearing logic.
     */
    TableClearCellValuesAction(String id, @CheckForNull Collection<? extends DiagramTableRow> rows,
            @CheckForNull Collection<? extends PropertyColumn> columns)
    {
        super(id, TablesResources.getString(id));
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        List<int[]> cells = getEditableCells(view);
        // Editing is cancelled so that an open cell editor's pending value is dropped, not
        // committed over the cleared cell.
        TableUtils.cancelEditing(view);
        TableAction.executeInSession(table, getID(), () -> cells.forEach(cell ->
        {
            Object value = view.getValueAt(cell[0], cell[1]);
            // A cell whose PropertyValue holds a collection gets a new empty ArrayList and so
            // stays a list; any other value, including one that is not a PropertyValue, becomes
            // null.
            boolean list = value instanceof PropertyValue && ((PropertyValue) value).getValue() instanceof Collection;
            view.setValueAt(list ? new ArrayList<>() : null, cell[0], cell[1]);
        }));
        view.repaint();
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return !getEditableCells(table.getPropertyTable()).isEmpty();
    }

    /**
     * @return the view row and column of each editable cell to clear
     */
    private List<int[]> getEditableCells(MultiplePropertyTable view)
    {
        int[] rowIndexes = rows == null ? view.getSelectedRows()
                : rows.stream().mapToInt(row -> TableUtils.getIndexByRow(view, row)).filter(i -> i > -1).toArray();
        int[] columnIndexes = columns == null ? view.getSelectedColumns()
                : columns.stream().mapToInt(column -> ColumnHelper.getColumnIndex(view, column.getId())).filter(i -> i > -1).toArray();
        List<int[]> cells = new ArrayList<>();
        // Cells are listed row by row in the given order. For example, rows {2, 5} and columns {1,
        // 3} with column 3 read-only give [2,1] and [5,1].
        for (int row : rowIndexes)
        {
            IntStream.of(columnIndexes).filter(column -> view.isCellEditable(row, column))
                    .forEach(column -> cells.add(new int[] {row, column}));
        }
        return cells;
    }
}
