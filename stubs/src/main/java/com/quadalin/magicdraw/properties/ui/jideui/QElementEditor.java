// Stand-in for the host modelling tool's API: edits a cell holding a model element by choosing, from a list, another element of the same kind in the project, or none.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

public class QElementEditor extends DefaultCellEditor
{
    private final JComboBox<Object> comboBox;

    public QElementEditor()
    {
        this(new JComboBox<>());
    }

    private QElementEditor(JComboBox<Object> comboBox)
    {
        super(comboBox);
        this.comboBox = comboBox;
        comboBox.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(list, ElementRenderer.getText(value), index, isSelected,
                        cellHasFocus);
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        Object current = JIDEPropertyTableColumn.rawValue(value);
        comboBox.removeAllItems();
        comboBox.addItem(null);
        Project project = current instanceof Element ? Project.getProject((Element) current) : null;
        if (project != null)
        {
            addElementsLike(project.getPrimaryModel(), current.getClass());
        }
        comboBox.setSelectedItem(current);
        return comboBox;
    }

    private void addElementsLike(Element element, Class<?> type)
    {
        if (element.getClass() == type)
        {
            comboBox.addItem(element);
        }
        element.getOwnedElement().forEach(owned -> addElementsLike(owned, type));
    }
}
