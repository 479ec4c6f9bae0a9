// Stand-in for the host modelling tool's API (generic table plug-in): the check box that shows column names with their owner (the table's "showDetailedColumnName").
package com.quadalin.generictable.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.actions.base.TableReceiver;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;

public class ShowDetailedColumnName extends NMAction implements TableReceiver
{
    private final String tag;
    @CheckForNull
    private Table table;

    public ShowDetailedColumnName()
    {
        this("SHOW_DETAILED_COLUMN_NAME", "Show Detailed Column Names", "showDetailedColumnName");
    }

    // A check box that switches a boolean tag of the table (false when unset).
    protected ShowDetailedColumnName(String id, String name, String tag)
    {
        super(id, name, null);
        this.tag = tag;
        putValue(SELECTED_KEY, Boolean.FALSE);
    }

    @Override
    public void setTable(Table table)
    {
        this.table = table;
        updateState();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (table != null)
        {
            Diagram diagram = table.getDiagramElement();
            boolean show = !TableSaveLoadManager.getBoolean(diagram, tag, false);
            SessionManager.getInstance().executeInsideSession(Project.getProject(diagram), getValue(NAME).toString(),
                    () -> TableSaveLoadManager.setTagValue(diagram, tag, show));
            updateState();
        }
    }

    @Override
    public void updateState()
    {
        setEnabled(table != null);
        putValue(SELECTED_KEY, table != null && TableSaveLoadManager.getBoolean(table.getDiagramElement(), tag, false));
    }
}
