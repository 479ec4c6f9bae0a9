// Stand-in for the host modelling tool's API: selects an element inside a diagram of some kind.
package com.quadalin.magicdraw.core.diagram;

import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

public interface DiagramElementSelector
{
    boolean isSuitable(DiagramPresentationElement diagram);

    void selectElement(DiagramPresentationElement diagram, Element element);
}
