// Stand-in for the host modelling tool's API: a property table row of one model element; its properties come from the element's property managers.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels.list;

import com.quadalin.generictable.GenericTableHelper;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultipleProperty;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

public class ElementMultipleProperty extends MultipleProperty
{
    private final Element element;

    public ElementMultipleProperty(Element element)
    {
        this.element = element;
    }

    public Element getElement()
    {
        return element;
    }

    /**
     * A manager with the element's property of the id, holding its present value.
     */
    @Override
    protected PropertyManager getPropertyManager(String propertyId)
    {
        return element != null ? GenericTableHelper.getTypePropertyManager(element, propertyId) : null;
    }
}
