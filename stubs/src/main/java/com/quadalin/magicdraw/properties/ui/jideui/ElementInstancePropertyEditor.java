// Stand-in for the host modelling tool's API: renders a cell holding an instance specification by name, and edits it by choosing another instance.
package com.quadalin.magicdraw.properties.ui.jideui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ElementInstancePropertyEditor extends QElementEditor implements TableCellRenderer
{
    private final ElementRenderer renderer = new ElementRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
