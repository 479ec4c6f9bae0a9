package com.quadalin.diagramtable.columns;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtableimpl.DiagramTableModel;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

/**
 * A column of a diagram table. A column showing a stereotype tag or an instance's slot knows the
 * model property it shows, its column element, once it is initialized for a table.
 */
public class DiagramTableColumn extends PropertyColumn
{
    @CheckForNull
    private Element columnElement;

    public DiagramTableColumn(String id, String name)
    {
        super(id, name);
    }

    /**
     * Finds the column element in the table's project; called before the column is used.
     */
    public void initialize(Table table, DiagramTableModel model)
    {
        Project project = Project.getProject(table.getDiagramElement());
        String id = getId();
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
        columnElement = null;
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
        return true;
    }

    /**
     * Every column but the name column, which holds the tree, can be hidden.
     */
    public boolean isCanBeHidden()
    {
        return !TableUtils.isNameColumn(this);
    }
}
