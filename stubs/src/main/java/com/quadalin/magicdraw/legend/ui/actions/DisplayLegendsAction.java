// Stand-in for the host modelling tool's API: shows every legend of the project that the active diagram does not show yet.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;

import java.awt.event.ActionEvent;
import java.util.List;

public class DisplayLegendsAction extends NMAction
{
    public DisplayLegendsAction()
    {
        super("DISPLAY_LEGENDS", "Display Legends", null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        if (diagram != null)
        {
            List<Class> legends = DiagramLegendHelper.getLegends(diagram.getProject());
            legends.removeAll(AdornmentValidationManager.getInstance(diagram.getProject()).getShownLegends(diagram));
            if (!legends.isEmpty())
            {
                DiagramLegendHelper.displayLegends(diagram, legends);
            }
        }
    }
}
