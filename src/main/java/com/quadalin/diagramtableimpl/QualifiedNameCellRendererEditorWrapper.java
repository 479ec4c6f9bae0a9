/*
 * Wraps either a renderer or an editor, never both: the constructor used decides which one is set,
 * and the other stays null. As a renderer, it lets the wrapped renderer build the cell. Then, if
 * the result is a JLabel and the table's diagram has showFullPath on, it replaces the text with
 * the qualified names of the element or elements in the value. As an editor, it forwards calls to
 * the wrapped editor. With no editor, the editor methods fall back to not editable, select and
 * stop allowed, and listeners ignored.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps the renderer or the editor of element-valued and HTML cells. While the table shows full
 * paths ("showFullPath"), the rendered elements are shown by their qualified names; editing is
 * left to the wrapped editor.
 */
public class QualifiedNameCellRendererEditorWrapper implements TableCellRenderer, TableCellEditor
{
    private static final String SEPARATOR = "::";

    @CheckForNull
    private final TableCellRenderer renderer;
    @CheckForNull
    private final TableCellEditor editor;

    public QualifiedNameCellRendererEditorWrapper(TableCellRenderer renderer)
    {
        this.renderer = renderer;
        this.editor = null;
    }

    public QualifiedNameCellRendererEditorWrapper(TableCellEditor editor)
    {
        this.renderer = null;
        this.editor = editor;
    }

    /**
     * @return the wrapped renderer, null when an editor is wrapped
     */
    @CheckForNull
    public TableCellRenderer getRenderer()
    {
        return renderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (component instanceof JLabel && isShowFullPath(table))
        {
            // PropertyValue cells are unwrapped so that the element inside is what gets named.
            Object cellValue = value instanceof PropertyValue ? ((PropertyValue) value).getValue() : value;
            List<String> names = new ArrayList<>();
            if (cellValue instanceof Element)
            {
                names.add(getQualifiedName((Element) cellValue));
            }
            else if (cellValue instanceof Collection)
            {
                ((Collection<?>) cellValue).stream().filter(Element.class::isInstance)
                        .forEach(e -> names.add(getQualifiedName((Element) e)));
            }
            // Values with no elements, such as text or an empty list, keep the text the wrapped
            // renderer gave.
            if (!names.isEmpty())
            {
                ((JLabel) component).setText(String.join(", ", names));
            }
        }
        return component;
    }

    private static boolean isShowFullPath(JTable view)
    {
        Table table = ColumnHelper.getTable(view);
        // When no table is found for the view, or no tag is saved, the plain text is kept.
        return table != null && TableSaveLoadManager.getBoolean(table.getDiagramElement(), "showFullPath", false);
    }

    /**
     * The names of the element and of its named owners, outermost first, joined by "::".
     */
    private static String getQualifiedName(Element element)
    {
        // An element that is not a NamedElement uses its human name as the last segment.
        StringBuilder name = new StringBuilder(element instanceof NamedElement ? ((NamedElement) element).getName() : element.getHumanName());
        // Owners are prepended while they are NamedElements with a non-empty name, and the first
        // owner that fails this ends the path. A class C in package P in model M gives "M::P::C"
        // when all three have names.
        for (Element owner = element.getOwner(); owner instanceof NamedElement && !((NamedElement) owner).getName().isEmpty(); owner = owner.getOwner())
        {
            name.insert(0, ((NamedElement) owner).getName() + SEPARATOR);
        }
        return name.toString();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue()
    {
        return editor.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject event)
    {
        // False when only a renderer is wrapped, so the table never starts editing through this
        // object.
        return editor != null && editor.isCellEditable(event);
    }

    @Override
    public boolean shouldSelectCell(EventObject event)
    {
        return editor == null || editor.shouldSelectCell(event);
    }

    @Override
    public boolean stopCellEditing()
    {
        return editor == null || editor.stopCellEditing();
    }

    @Override
    public void cancelCellEditing()
    {
        if (editor != null)
        {
            editor.cancelCellEditing();
        }
    }

    @Override
    public void addCellEditorListener(CellEditorListener listener)
    {
        if (editor != null)
        {
            editor.addCellEditorListener(listener);
        }
    }

    @Override
    public void removeCellEditorListener(CellEditorListener listener)
    {
        if (editor != null)
        {
            editor.removeCellEditorListener(listener);
        }
    }
}
