/*
 * Wraps a JTable view's row and column selection models to read selections as indexes, rows or
 * property columns, to set cell selections, and to keep a selection across a task that rebuilds or
 * shortens the rows. A cell is selected where a selected row meets a selected column, so each
 * setter writes both models; the restore methods read before running the task and write after it.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.rows.DiagramTableRowFinder;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.CheckForNull;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Reads, sets, keeps and restores the selection of a table's view: rows and cells.
 */
public final class TableSelectionManager
{
    private TableSelectionManager()
    {
    }

    /**
     * Lets the view select single cells, rows and columns, in several ranges.
     */
    public static void configure(MultiplePropertyTable view)
    {
        // With both row and column selection allowed, JTable selects cells rather than whole rows
        // or columns.
        view.setRowSelectionAllowed(true);
        view.setColumnSelectionAllowed(true);
        view.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public static int getSelectedRowIndex(JTable view)
    {
        // -1 when nothing is selected, as JTable does.
        return view.getSelectedRow();
    }

    public static int getSelectedColumnIndex(JTable view)
    {
        return view.getSelectedColumn();
    }

    public static boolean isSingleCellSelected(JTable view)
    {
        return view.getSelectedRowCount() == 1 && view.getSelectedColumnCount() == 1;
    }

    public static Collection<Integer> getSelectedRowIndexes(JTable view)
    {
        return IntStream.of(view.getSelectedRows()).boxed().collect(Collectors.toList());
    }

    public static List<Integer> getSelectedColumnIndexes(JTable view)
    {
        return IntStream.of(view.getSelectedColumns()).boxed().collect(Collectors.toList());
    }

    public static List<DiagramTableRow> getSelectedRows(Table table)
    {
        return getSelectedRows(table.getPropertyTable());
    }

    /**
     * @return the selected rows, in view order; empty without a view
     */
    public static List<DiagramTableRow> getSelectedRows(@CheckForNull MultiplePropertyTable view)
    {
        if (view == null)
        {
            return new ArrayList<>();
        }
        // Indexes the view cannot map to a row give null and are dropped, so the result may be
        // shorter than the selected count.
        return IntStream.of(view.getSelectedRows())
                .mapToObj(index -> TableUtils.getRowByIndex(view, index))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    public static Collection<PropertyColumn> getSelectedColumns(MultiplePropertyTable view)
    {
        return IntStream.of(view.getSelectedColumns())
                .mapToObj(index -> ColumnHelper.getPropertyColumn(view, index))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Selects the cells at the given view rows and columns; -1 entries are skipped.
     */
    public static void setSelectedCells(MultiplePropertyTable view, List<Integer> rows, List<Integer> columns)
    {
        ListSelectionModel rowSelection = view.getSelectionModel();
        ListSelectionModel columnSelection = view.getColumnModel().getSelectionModel();
        // Both models are cleared first, so the result is exactly the given cells and is not added
        // to the old selection.
        rowSelection.clearSelection();
        columnSelection.clearSelection();
        // Null, negative and past-the-end indexes are skipped; each index becomes its own one-item
        // interval, so [2,3,7] selects rows 2, 3 and 7, not the range 2 to 7.
        rows.stream().filter(r -> r != null && r > -1 && r < view.getRowCount()).forEach(r -> rowSelection.addSelectionInterval(r, r));
        columns.stream().filter(c -> c != null && c > -1 && c < view.getColumnCount()).forEach(c -> columnSelection.addSelectionInterval(c, c));
    }

    public static void restoreSelection(Table table, Runnable task)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            restoreSelection(view, task);
        }
        else
        {
            // Without a view there is nothing to keep, but the task still runs.
            task.run();
        }
    }

    /**
     * Runs the task, then selects again the rows (their new rows, when the task replaced them)
     * and the columns that were selected before.
     */
    public static void restoreSelection(MultiplePropertyTable view, Runnable task)
    {
        // Rows are kept as objects rather than indexes, so they can be found again after the task
        // reorders the view.
        List<DiagramTableRow> rows = getSelectedRows(view);
        List<Integer> columns = getSelectedColumnIndexes(view);
        task.run();
        // An empty earlier selection leaves whatever the task selected.
        if (!rows.isEmpty())
        {
            List<DiagramTableRow> shown = new ArrayList<>();
            for (int i = 0; i < view.getRowCount(); i++)
            {
                DiagramTableRow row = TableUtils.getRowByIndex(view, i);
                if (row != null)
                {
                    shown.add(row);
                }
            }
            // The finder searches only the rows now shown; a previously selected row for which
            // findNestedRow gives null loses its selection.
            DiagramTableRowFinder finder = new DiagramTableRowFinder(shown);
            List<Integer> indexes = rows.stream()
                    .map(finder::findNestedRow)
                    .filter(Objects::nonNull)
                    .map(row -> TableUtils.getIndexByRow(view, row))
                    .collect(Collectors.toList());
            // With no column selected before, every column is selected, so the rows come back
            // fully highlighted.
            setSelectedCells(view, indexes, columns.isEmpty() ? allColumns(view) : columns);
        }
    }

    /**
     * Runs the task, then selects the same row and column positions again, kept within the rows
     * left: used when the task removes rows.
     */
    public static void restoreSelectionIndex(MultiplePropertyTable view, Runnable task)
    {
        int row = view.getSelectedRow();
        List<Integer> columns = getSelectedColumnIndexes(view);
        task.run();
        int count = view.getRowCount();
        // No earlier selection or an empty view leaves the selection as the task left it.
        if (row > -1 && count > 0)
        {
            // Clamped to the last row: with row 5 selected and 3 rows left, row 2 is selected.
            int index = Math.min(row, count - 1);
            setSelectedCells(view, List.of(index), columns.isEmpty() ? allColumns(view) : columns);
        }
    }

    private static List<Integer> allColumns(JTable view)
    {
        return IntStream.range(0, view.getColumnCount()).boxed().collect(Collectors.toList());
    }
}
