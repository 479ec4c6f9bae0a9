// Stand-in for the host modelling tool's API: compares the values of value-specification cells.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels.list;

import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;

import java.util.Objects;

public final class ValueSpecificationPropertyColumn
{
    private ValueSpecificationPropertyColumn()
    {
    }

    /**
     * A value specification edited anew is another object with the same expression, so values are
     * equal when they are the same or read the same.
     *
     * @return whether the cell's value equals the property's value
     */
    public static boolean isValuesEquals(PropertyValue value, Property property)
    {
        Object a = value.getValue();
        Object b = property.getValue();
        return Objects.equals(a, b) || a != null && b != null && a.toString().equals(b.toString());
    }
}
