// Stand-in for the host modelling tool's API: elements that were added to, removed from or updated in a scope.
package com.quadalin.magicdraw.ui.diagrams.scope.events;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;

public class ElementUpdateEvent
{
    private final List<Element> elements;

    public ElementUpdateEvent(Collection<Element> elements)
    {
        this.elements = List.copyOf(elements);
    }

    public Collection<Element> getElements()
    {
        return elements;
    }

    public boolean isEmpty()
    {
        return elements.isEmpty();
    }
}
