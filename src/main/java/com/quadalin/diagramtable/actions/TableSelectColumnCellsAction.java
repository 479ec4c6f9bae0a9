/*
 * Selects every row of the view in one column, found by the column's ID, then refreshes the
 * command bar actions and gives the view focus. isEnabled needs at least one row and the column
 * present in the view.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Selects every shown cell of one column.
 */
public class TableSelectColumnCellsAction extends DefaultTableAction
{
    /**
     * The column is held as given, and its view index is looked up by ID on each call, so it
     * follows the column if the column moves.
     */
    private final PropertyColumn column;

    public TableSelectColumnCellsAction(PropertyColumn column)
    {
        super("SELECT_COLUMN_CELLS", TablesResources.getString("SELECT_COLUMN_CELLS"));
        setCheckEditState(false);
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // Lists every row index from 0 to the row count minus one; for example, 4 rows give [0, 1,
        // 2, 3].
        List<Integer> rows = IntStream.range(0, view.getRowCount()).boxed().collect(Collectors.toList());
        TableSelectionManager.setSelectedCells(view, rows, List.of(ColumnHelper.getColumnIndex(view, column.getId())));
        TableUtils.updateStateForCommandBarActions(table);
        // As after selecting all rows, the table takes the focus, so the keys (copy, delete) act on these cells.
        view.requestFocusInWindow();
    }

    @Override
    public boolean isEnabled(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // A column missing from the view gives index -1, so the action is disabled instead of
        // selecting with that index.
        return view.getRowCount() > 0 && ColumnHelper.getColumnIndex(view, column.getId()) > -1;
    }
}
