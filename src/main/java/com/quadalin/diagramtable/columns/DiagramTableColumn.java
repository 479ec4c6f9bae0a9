/*
 * A column of a diagram table that can be bound to a table's project. initialize looks up the
 * table's renderer and editor factory and, for stereotype tag and instance slot columns, the model
 * property the column shows. dispose clears both. While a factory is present, renderers and
 * editors are chosen per cell by the class of the cell's property, falling back to the column's
 * own. Subclasses can opt out of the quick filter or of hiding.
 */
package com.quadalin.diagramtable.columns;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.jidesoft.grid.Property;
import com.quadalin.diagramtableimpl.DiagramTableModel;
import com.quadalin.diagramtableimpl.DiagramTableRendererFactoryService;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.properties.qproperties.ui.QPropertiesRendererEditorFactory;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column of a diagram table. A column showing a stereotype tag or an instance's slot knows the
 * model property it shows, its column element, once it is initialized for a table.
 */
public class DiagramTableColumn extends PropertyColumn
{
    /**
     * Null until initialize finds a model property, and again after dispose.
     */
    @CheckForNull
    private Element columnElement;
    /**
     * Null when the project has no factory service, and after dispose.
     */
    @CheckForNull
    private QPropertiesRendererEditorFactory rendererEditorFactory;

    public DiagramTableColumn(String id, String name)
    {
        super(id, name);
    }

    /**
     * Finds the column element in the table's project; called before the column is used.
     */
    public void initialize(Table table, DiagramTableModel model)
    {
        // Everything is looked up in the project of the table's diagram element.
        Project project = Project.getProject(table.getDiagramElement());
        DiagramTableRendererFactoryService factoryService = DiagramTableRendererFactoryService.forProject(project);
        rendererEditorFactory = factoryService != null ? factoryService.getFactory(table.getDiagramElement()) : null;
        String id = getId();
        // The kind of column is decided by the property type encoded in its id. Ids that are
        // neither kind leave columnElement as it was.
        if ("stereotypeTags".equals(QPropertiesHelper.getTypeOfProperty(id)))
        {
            columnElement = QPropertiesHelper.getStereotypeTag(id, project);
        }
        else if (InstanceTableHelper.isInstanceColumnID(id))
        {
            columnElement = InstanceTableHelper.toProperty(project, id);
        }
    }

    /**
     * Lets the column go when the table's view is built again or closed.
     */
    public void dispose(Table table)
    {
        // Drops the looked-up values, so initialize must run again before they are used.
        columnElement = null;
        rendererEditorFactory = null;
    }

    /**
     * The renderer that the table diagram's factory gives for the cell's type of property, else the
     * column's own.
     */
    @Override
    public TableCellRenderer getCellRenderer(Property row)
    {
        // The factory is keyed by the class of the property inside a PropertyValue cell. Other
        // cell values use the column's default.
        Object value = getValue(row);
        TableCellRenderer renderer = rendererEditorFactory != null && value instanceof PropertyValue
                ? rendererEditorFactory.getRenderer(((PropertyValue) value).getProperty().getClass()) : null;
        // Also falls back when the factory has no renderer for that class.
        return renderer != null ? renderer : super.getCellRenderer(row);
    }

    /**
     * The editor that the table diagram's factory gives for the cell's type of property, else the
     * column's own.
     */
    @Override
    public TableCellEditor getCellEditor(Property row)
    {
        Object value = getValue(row);
        TableCellEditor editor = rendererEditorFactory != null && value instanceof PropertyValue
                ? rendererEditorFactory.getEditor(((PropertyValue) value).getProperty().getClass()) : null;
        // Same fallback as for renderers.
        return editor != null ? editor : super.getCellEditor(row);
    }

    /**
     * @return the model property the column shows, or null
     */
    @CheckForNull
    public Element getColumnElement()
    {
        return columnElement;
    }

    /**
     * The quick filter searches the column's cells.
     */
    public boolean isFilterable()
    {
        // NumberColumn returns false.
        return true;
    }

    /**
     * Every column but the name column, which holds the tree, can be hidden.
     */
    public boolean isCanBeHidden()
    {
        // TableShowHideColumnsAction greys out the check box of a column that returns false.
        return !TableUtils.isNameColumn(this);
    }
}
