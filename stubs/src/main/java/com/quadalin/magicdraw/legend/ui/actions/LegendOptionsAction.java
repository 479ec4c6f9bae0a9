// Stand-in for the host modelling tool's API: the check box that turns legend adornments of the active diagram on and off.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.ActionEvent;

public class LegendOptionsAction extends NMAction
{
    public LegendOptionsAction()
    {
        super("LEGEND_ADORNMENTS", "Show Legend Adornments", null);
        updateState();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        if (diagram != null)
        {
            AdornmentValidationManager manager = AdornmentValidationManager.getInstance(diagram.getProject());
            manager.setDiagramIgnored(diagram, !manager.isDiagramIgnored(diagram));
        }
        updateState();
    }

    // Checked while the active diagram shows adornments.
    @Override
    public void updateState()
    {
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        putValue(SELECTED_KEY, diagram == null || !AdornmentValidationManager.getInstance(diagram.getProject()).isDiagramIgnored(diagram));
    }
}
