// Stand-in for the host modelling tool's API: creates a legend with one item per element given by the subclass and shows it on the diagram.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.annotation.CheckForNull;

public abstract class ExtractLegendsAction extends NMAction
{
    protected ExtractLegendsAction(String id, String name)
    {
        super(id, name, null);
    }

    // The elements (types) whose elements the new legend's items adorn.
    protected abstract List<Element> getElements();

    @CheckForNull
    public DiagramPresentationElement getDiagram()
    {
        return DiagramLegendHelper.getActiveDiagram();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DiagramPresentationElement diagram = getDiagram();
        List<Element> elements = getElements();
        if (diagram != null && !elements.isEmpty())
        {
            DiagramLegendHelper.createAndDisplayLegend(diagram, elements);
        }
    }
}
