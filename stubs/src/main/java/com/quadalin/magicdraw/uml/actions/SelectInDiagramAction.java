// Stand-in for the host modelling tool's API: "Select in Diagram": opens the diagram and selects the provided element in it through the registered diagram element selectors.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;

public class SelectInDiagramAction extends SingleModelElementAction
{
    private final DiagramPresentationElement diagram;

    public SelectInDiagramAction(DiagramPresentationElement diagram)
    {
        super("SELECT_IN_DIAGRAM", "Select in Diagram", null);
        this.diagram = diagram;
    }

    /** The first selector suitable for the diagram selects the element. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Element element = getElement();
        if (element != null)
        {
            diagram.open();
            Application.getInstance().getDiagramElementSelectors().stream()
                    .filter(selector -> selector.isSuitable(diagram))
                    .findFirst()
                    .ifPresent(selector -> selector.selectElement(diagram, element));
        }
    }
}
