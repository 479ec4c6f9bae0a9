/*
 * Reuses the cell-clearing logic with its own ID and a one-column list, so only that column is
 * cleared in the given rows, and no Delete shortcut is bound.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.Collection;
import java.util.List;

/**
 * Empties the editable cells of one column in the given rows.
 */
public class TableClearColumnValuesAction extends TableClearCellValuesAction
{
    public TableClearColumnValuesAction(Collection<? extends DiagramTableRow> rows, PropertyColumn column)
    {
        super("CLEAR_COLUMN_VALUES", rows, List.of(column));
    }
}
