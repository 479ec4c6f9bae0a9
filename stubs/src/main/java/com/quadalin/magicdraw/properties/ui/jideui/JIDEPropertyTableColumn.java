// Stand-in for the host modelling tool's API: a column of a property table: the value, renderer and editor of its cell in each row.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.Property;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class JIDEPropertyTableColumn
{
    private static final TableCellRenderer TEXT_RENDERER = new DefaultTableCellRenderer();
    private static final TableCellRenderer ELEMENT_RENDERER = new ElementRenderer();
    private static final TableCellRenderer INSTANCE_RENDERER = new ElementInstancePropertyEditor();
    private static final TableCellRenderer LIST_RENDERER = new QElementListEditorRenderer();
    private static final TableCellRenderer HTML_RENDERER = new HTMLStringEditorRenderer();
    // the row the editor was last made for
    private Property editedRow;
    private TableCellEditor editor;

    /**
     * @return the cell value of the row, usually a {@link PropertyValue}, or null
     */
    public abstract Object getValue(Property row);

    /**
     * Applies a value (a {@link PropertyValue} or the raw value) to the row.
     */
    public abstract void setValue(Property row, Object value);

    /**
     * The renderer by the kind of value of the cell.
     */
    public TableCellRenderer getCellRenderer(Property row)
    {
        Object value = rawValue(getValue(row));
        if (value instanceof InstanceSpecification)
        {
            return INSTANCE_RENDERER;
        }
        if (value instanceof Element)
        {
            return ELEMENT_RENDERER;
        }
        if (value instanceof Collection)
        {
            return LIST_RENDERER;
        }
        return HTMLStringEditorRenderer.isHTML(value) ? HTML_RENDERER : TEXT_RENDERER;
    }

    /**
     * The editor by the kind of value of the cell, made anew unless it was last made for the same
     * row, as for the cell being edited; null for lists, which are not edited in the table.
     */
    public TableCellEditor getCellEditor(Property row)
    {
        if (row != editedRow)
        {
            editedRow = row;
            editor = createCellEditor(row);
        }
        return editor;
    }

    private TableCellEditor createCellEditor(Property row)
    {
        Object value = rawValue(getValue(row));
        if (value instanceof InstanceSpecification)
        {
            return new ElementInstancePropertyEditor();
        }
        if (value instanceof Element)
        {
            return new QElementEditor();
        }
        if (value instanceof Collection)
        {
            return null;
        }
        if (HTMLStringEditorRenderer.isHTML(value))
        {
            return new HTMLStringEditorRenderer();
        }
        return value instanceof Boolean ? new ValueEditor(new JCheckBox()) : new ValueEditor(new JTextField());
    }

    static Object rawValue(Object value)
    {
        return value instanceof PropertyValue ? ((PropertyValue) value).getValue() : value;
    }

    /**
     * Edits the raw value of a cell as text or as a check box; text typed for a number becomes a
     * number of the same kind again (the old number when it is not one).
     */
    private static final class ValueEditor extends DefaultCellEditor
    {
        private Object edited;

        ValueEditor(JCheckBox checkBox)
        {
            super(checkBox);
        }

        ValueEditor(JTextField textField)
        {
            super(textField);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            edited = rawValue(value);
            return super.getTableCellEditorComponent(table, edited, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue()
        {
            Object value = super.getCellEditorValue();
            if (edited instanceof Number && value instanceof String)
            {
                String text = ((String) value).trim();
                try
                {
                    return edited instanceof Integer ? Integer.valueOf(text)
                            : edited instanceof Long ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text);
                }
                catch (NumberFormatException e)
                {
                    return edited;
                }
            }
            return value;
        }
    }
}
