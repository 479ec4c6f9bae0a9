// Stand-in for the host modelling tool's API: the value of a property table cell: a copy of the row element's property and the value shown or edited.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.quadalin.magicdraw.properties.Property;

public class PropertyValue
{
    private final Property property;
    private Object value;

    /**
     * @param property the property the cell shows; its value is the cell's first value
     */
    public PropertyValue(Property property)
    {
        this.property = property;
        this.value = property.getValue();
    }

    public Property getProperty()
    {
        return property;
    }

    /**
     * The cell value wraps its property itself.
     */
    public PropertyValue getWrapper()
    {
        return this;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Sets the value of the cell, not of the property; the table model applies it to the element.
     */
    public void setValue(Object value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value == null ? "" : value.toString();
    }
}
