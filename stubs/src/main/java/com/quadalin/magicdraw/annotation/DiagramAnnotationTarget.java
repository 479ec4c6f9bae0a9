// Stand-in for the host modelling tool's API: an element as shown on one diagram, as an annotation target.
package com.quadalin.magicdraw.annotation;

import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Objects;

public class DiagramAnnotationTarget
{
    private final Element element;
    private final DiagramPresentationElement diagram;

    public DiagramAnnotationTarget(Element element, DiagramPresentationElement diagram)
    {
        this.element = element;
        this.diagram = diagram;
    }

    public Element getElement()
    {
        return element;
    }

    public DiagramPresentationElement getDiagram()
    {
        return diagram;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof DiagramAnnotationTarget && ((DiagramAnnotationTarget) o).element == element
                && ((DiagramAnnotationTarget) o).diagram == diagram;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(element, diagram);
    }
}
