/*
 * Converts one view cell to copy text: the view row is mapped through JIDE's model wrappers to the
 * underlying row, TableCellTextProvider gives its text, HTML is reduced to plain text and the
 * result is trimmed.
 */
package com.quadalin.diagramtable;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.text.TextUtils;

/**
 * Turns the cells of a table's view into plain text, as copied to the clipboard.
 */
public class TableDataConverter
{
    private final Table table;
    private final TableCellTextProvider textProvider;

    public TableDataConverter(Table table)
    {
        this.table = table;
        textProvider = new TableCellTextProvider(table);
    }

    /**
     * @return the plain text of the cell at the view row and column
     */
    public String cellToText(int row, int column)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view == null)
        {
            return "";
        }
        // Sorting or filtering wrappers reorder rows, so the view row is mapped to the actual
        // model row; the column stays a view column.
        int modelRow = TableModelWrapperUtils.getActualRowAt(view.getModel(), row);
        String text = TextUtils.toPlainTextIfHtml(textProvider.getTextCustomRenderer(modelRow, column));
        // A null text becomes "" so callers always get a string.
        return text == null ? "" : text.trim();
    }
}
