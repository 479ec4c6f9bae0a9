// Replacement for JIDE Grids: the renderer of the tree column of a property table: the expand icon at the row's depth, then the cell as the actual renderer draws it.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class PropertyTableCellRenderer implements TableCellRenderer
{
    private final TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    private TableCellRenderer actualCellRenderer;

    public void setActualCellRenderer(TableCellRenderer renderer)
    {
        actualCellRenderer = renderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        TableCellRenderer renderer = actualCellRenderer != null ? actualCellRenderer : defaultRenderer;
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createIconComponent(table, row, column), BorderLayout.WEST);
        panel.add(renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column),
                BorderLayout.CENTER);
        return panel;
    }

    /**
     * @return the indentation of the row with its expand or collapse icon
     */
    protected abstract Component createIconComponent(JTable table, int row, int column);
}
