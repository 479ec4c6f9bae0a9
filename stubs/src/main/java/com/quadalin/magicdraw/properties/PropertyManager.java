// Stand-in for the host modelling tool's API: the properties of one owner (an element, a diagram) by id; tells listeners when a value is set.
package com.quadalin.magicdraw.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyManager
{
    private final Map<String, Property> properties = new LinkedHashMap<>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Adds the property, replacing one with the same id.
     */
    public void addProperty(Property property)
    {
        property.setManager(this);
        properties.put(property.getID(), property);
    }

    public Property getProperty(String id)
    {
        return properties.get(id);
    }

    /**
     * The listener gets an event whose source is the property and whose name is its id each time
     * the value of one of these properties is set; the owner's stand-in applies it there.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    void firePropertyChange(Property property, Object oldValue)
    {
        changeSupport.firePropertyChange(new PropertyChangeEvent(property, property.getID(), oldValue, property.getValue()));
    }
}
