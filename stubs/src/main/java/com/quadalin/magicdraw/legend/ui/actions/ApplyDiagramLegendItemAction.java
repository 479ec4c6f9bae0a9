// Stand-in for the host modelling tool's API: a submenu with one action per item of the legends on the active diagram, applying it to the elements.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

public class ApplyDiagramLegendItemAction extends ActionsCategory
{
    public ApplyDiagramLegendItemAction(Collection<Element> elements)
    {
        super("APPLY_LEGEND_ITEM", "Apply Legend Item");
        setNested(true);
        DiagramPresentationElement diagram = DiagramLegendHelper.getActiveDiagram();
        if (diagram != null)
        {
            AdornmentValidationManager manager = AdornmentValidationManager.getInstance(diagram.getProject());
            Collection<Element> targets = new ArrayList<>(elements);
            for (Class legend : manager.getShownLegends(diagram))
            {
                for (Property item : DiagramLegendHelper.getItems(legend))
                {
                    addAction(new NMAction(null, legend.getName() + ": " + item.getName(), null)
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            DiagramLegendHelper.applyItem(item, targets);
                            manager.revalidate();
                        }
                    });
                }
            }
        }
    }

    // True when the diagram shows a legend with items.
    public static boolean isAvailable(DiagramPresentationElement diagram)
    {
        return AdornmentValidationManager.getInstance(diagram.getProject()).getShownLegends(diagram).stream()
                .anyMatch(legend -> !DiagramLegendHelper.getItems(legend).isEmpty());
    }
}
