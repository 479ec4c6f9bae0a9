// Stand-in for the host modelling tool's API: creates a legend with one item and shows it on the active diagram.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.ActionEvent;
import java.util.List;

public class CreateLegendAction extends NMAction
{
    public CreateLegendAction()
    {
        super("CREATE_LEGEND", "Create Legend", null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        if (diagram != null)
        {
            DiagramLegendHelper.createAndDisplayLegend(diagram, List.of());
        }
    }
}
