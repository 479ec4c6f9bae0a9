// Stand-in for the host modelling tool's API: the selection shown in a diagram window.
package com.quadalin.magicdraw.ui;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;

public interface SelectionProvider
{
    class Selection
    {
        private final List<Element> elements;

        public Selection(Collection<? extends Element> elements)
        {
            this.elements = List.copyOf(elements);
        }

        public List<Element> getElements()
        {
            return elements;
        }
    }
}
