// Stand-in for the host modelling tool's API: fires property changes to a plain listener list.
package com.quadalin.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Objects;

public final class ExtendedPropertyChangeSupport
{
    private ExtendedPropertyChangeSupport()
    {
    }

    /** Fires unless both values are present and equal; listeners may remove themselves meanwhile. */
    public static void firePropertyChange(Object source, AList<PropertyChangeListener> listeners, String propertyName,
                                          Object oldValue, Object newValue)
    {
        if (oldValue != null && Objects.equals(oldValue, newValue))
        {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
        for (PropertyChangeListener listener : new ArrayList<>(listeners))
        {
            listener.propertyChange(event);
        }
    }
}
