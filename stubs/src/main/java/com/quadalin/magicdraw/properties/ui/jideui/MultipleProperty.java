// Stand-in for the host modelling tool's API: a property table row over one element: each column shows the element's property of the column id.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.Property;
import com.quadalin.magicdraw.properties.PropertyManager;

import java.util.HashMap;
import java.util.Map;

public abstract class MultipleProperty extends Property
{
    /** The cell values by property id, read once and kept until update(); null for a property the row has not. */
    private final Map<String, PropertyValue> values = new HashMap<>();

    /**
     * @return the manager holding the row's property of the id, or null
     */
    protected abstract PropertyManager getPropertyManager(String propertyId);

    /**
     * @return the cell value of the row's property of the id, or null when the row has no such property
     */
    public PropertyValue getPropertyValue(String propertyId)
    {
        if (!values.containsKey(propertyId))
        {
            com.quadalin.magicdraw.properties.Property property = getProperty(propertyId);
            values.put(propertyId, property != null ? new PropertyValue(property.clone()) : null);
        }
        return values.get(propertyId);
    }

    /**
     * Sets the value of the row's property of the id, which its manager applies to the element, when
     * that property is editable; the cell reads it again.
     */
    public void setPropertyValue(String propertyId, Object value)
    {
        com.quadalin.magicdraw.properties.Property property = getProperty(propertyId);
        if (property != null && property.isEditable())
        {
            property.setValue(value);
        }
        values.remove(propertyId);
    }

    /**
     * Drops the values read, so the cells show the element's present values.
     */
    public void update()
    {
        values.clear();
    }

    private com.quadalin.magicdraw.properties.Property getProperty(String propertyId)
    {
        PropertyManager manager = getPropertyManager(propertyId);
        return manager != null ? manager.getProperty(propertyId) : null;
    }
}
