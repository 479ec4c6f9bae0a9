// Stand-in for the host modelling tool's API: renders an HTML text cell as formatted text and edits its source as plain text.
package com.quadalin.magicdraw.properties.ui.jideui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HTMLStringEditorRenderer extends DefaultCellEditor implements TableCellRenderer
{
    private final DefaultTableCellRenderer label = new DefaultTableCellRenderer();

    public HTMLStringEditorRenderer()
    {
        super(new JTextField());
    }

    static boolean isHTML(Object value)
    {
        return value instanceof String && ((String) value).trim().toLowerCase(Locale.ROOT).startsWith("<html>");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        return label.getTableCellRendererComponent(table, JIDEPropertyTableColumn.rawValue(value), isSelected, hasFocus,
                row, column);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return super.getTableCellEditorComponent(table, JIDEPropertyTableColumn.rawValue(value), isSelected, row, column);
    }
}
