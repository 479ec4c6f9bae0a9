// Stand-in for the host modelling tool's API: a request for a derived property's value: the element and the purpose it is asked for.
package com.quadalin.magicdraw.derivedproperty;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

public class PropertyRequestData
{
    private final Element element;
    private final String purpose;

    public PropertyRequestData(Element element, String purpose)
    {
        this.element = element;
        this.purpose = purpose;
    }

    public Element getElement()
    {
        return element;
    }

    public String getPurpose()
    {
        return purpose;
    }
}
