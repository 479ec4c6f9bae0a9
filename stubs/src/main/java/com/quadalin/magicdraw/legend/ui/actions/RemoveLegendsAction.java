// Stand-in for the host modelling tool's API: takes every legend off the active diagram.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.ActionEvent;

public class RemoveLegendsAction extends NMAction
{
    public RemoveLegendsAction()
    {
        super("REMOVE_LEGENDS", "Remove Legends", null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        if (diagram != null)
        {
            DiagramLegendHelper.removeLegends(diagram,
                    AdornmentValidationManager.getInstance(diagram.getProject()).getShownLegends(diagram));
        }
    }
}
