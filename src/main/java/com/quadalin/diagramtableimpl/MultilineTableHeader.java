/*
 * Sizes the header to its tallest column header. getPreferredSize starts from the superclass size.
 * For each column it asks that column's own header renderer, or the default one, for a component
 * at row -1, and keeps the largest preferred height. The default renderer is the multi-line,
 * multi-sort renderer made in createDefaultRenderer.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.SortableTableHeader;
import com.quadalin.diagramtable.sorting.MultiSortableMultilineTableHeaderRenderer;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The header of a table view: column names wrap onto several lines when a column is narrower
 * than its name, the header being as high as the highest column header, and the sort columns are
 * marked.
 */
public class MultilineTableHeader extends SortableTableHeader
{
    public MultilineTableHeader(TableColumnModel columnModel)
    {
        super(columnModel);
    }

    @Override
    protected TableCellRenderer createDefaultRenderer()
    {
        return new MultiSortableMultilineTableHeaderRenderer();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        JTable table = getTable();
        // Without a table or a default renderer there is nothing to measure with, so the
        // superclass size is returned as it is.
        if (table != null && getDefaultRenderer() != null)
        {
            for (int i = 0; i < columnModel.getColumnCount(); i++)
            {
                TableColumn column = columnModel.getColumn(i);
                TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getDefaultRenderer();
                int height = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i).getPreferredSize().height;
                size.height = Math.max(size.height, height);
            }
        }
        return size;
    }
}
