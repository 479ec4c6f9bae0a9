package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableTypesManager;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Entry of the legends drop-down: creates a legend with one item per row element type of the
 * table and shows it on the table, in one session.
 */
public class TableLegendAction extends DefaultTableAction
{
    private static final String ID = "TABLE_LEGEND";

    public TableLegendAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        DiagramPresentationElement diagram = TableManager.getDiagram(table);
        if (diagram != null)
        {
            List<Element> types = new ExtractRowElementTypeLegendsAction().collectLegendElements(diagram);
            if (!types.isEmpty())
            {
                TableAction.executeInSession(table, ID, () -> DiagramLegendHelper.createAndDisplayLegend(diagram, types));
            }
        }
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return !TableTypesManager.getTableElementTypes(table).isEmpty();
    }
}
