/*
 * Computes a cell's display text from the view's model. A collection value becomes its items'
 * names joined; otherwise the column's renderer is run and its label, text component or button
 * text is read, with the value's name or string as fallback. TableDataConverter uses it for copied
 * text.
 */
package com.quadalin.diagramtable;

import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Component;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Gives the text a cell of a table shows, read from the table's row model (all shown tree rows,
 * filtered out ones included).
 */
public class TableCellTextProvider
{
    private final Table table;

    public TableCellTextProvider(Table table)
    {
        this.table = table;
    }

    /**
     * Whether several values in one cell are separated by ", " (true) or by a space.
     */
    protected boolean useSeparatorBetweenMultipleValues()
    {
        // Overriding this to return false makes several values space-separated.
        return true;
    }

    /**
     * @param row        a row of the table's row model
     * @param viewColumn a column of the view
     * @return the text the cell's renderer shows; a cell of several values gives their names
     * joined; empty without a view
     */
    public String getTextCustomRenderer(int row, int viewColumn)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // A missing view or an out-of-range view column gives empty text rather than an exception.
        if (view == null || viewColumn < 0 || viewColumn >= view.getColumnCount())
        {
            return "";
        }
        MultiplePropertyTableModel model = view.getMultiplePropertyTableModel();
        if (row < 0 || row >= model.getRowCount())
        {
            return "";
        }
        Object value = model.getValueAt(row, viewColumn);
        // Cells may hold a PropertyValue wrapper; its inner value decides the collection case and
        // the fallback text.
        Object raw = value instanceof PropertyValue ? ((PropertyValue)value).getValue() : value;
        if (raw instanceof Collection)
        {
            String separator = useSeparatorBetweenMultipleValues() ? ", " : " ";
            // Collection values skip the renderer; elements named "A" and "B" give "A, B", or "A
            // B" with the separator off.
            return ((Collection<?>)raw).stream().map(TableCellTextProvider::toText).collect(Collectors.joining(separator));
        }
        // Columns belong to the model, so the view index is converted first; a column moved in the
        // view would otherwise pick another column's renderer.
        PropertyColumn column = model.getAdditionalColumn(view.convertColumnIndexToModel(viewColumn));
        TableCellRenderer renderer = column != null ? column.getCellRenderer(model.getPropertyAt(row)) : null;
        String text = null;
        if (renderer != null)
        {
            // The wrapped value is rendered as not selected and without focus, so the text is that
            // of a plain cell.
            Component component = renderer.getTableCellRendererComponent(view, value, false, false, row, viewColumn);
            text = component instanceof JLabel ? ((JLabel)component).getText()
                    : component instanceof JTextComponent ? ((JTextComponent)component).getText()
                    : component instanceof AbstractButton ? ((AbstractButton)component).getText() : null;
        }
        // A component of none of these kinds, or null text, falls back to the raw value's name or
        // string; a null value gives "".
        return text != null ? text : toText(raw);
    }

    private static String toText(Object value)
    {
        return value == null ? "" : value instanceof NamedElement ? ((NamedElement)value).getName() : value.toString();
    }
}
