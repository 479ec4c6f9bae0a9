// Stand-in for the host modelling tool's API: a symbol that shows a model element.
package com.quadalin.magicdraw.uml.symbols;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PresentationElement implements BaseElement
{
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private final String id = "_pe" + NEXT_ID.incrementAndGet();

    @Override
    public String getID()
    {
        return id;
    }

    public abstract Element getElement();

    /** The element shown, the same as getElement() here. */
    public Element getActualElement()
    {
        return getElement();
    }

    public abstract Project getProject();

    @Override
    public String getHumanName()
    {
        return getElement().getHumanName();
    }

    @Override
    public boolean isEditable()
    {
        return getElement().isEditable();
    }
}
