// Stand-in for the host modelling tool's API: a change of an element or of an element nested in it.
package com.quadalin.uml2.ext.jmi.smartlistener;

import java.beans.PropertyChangeEvent;

public class SmartPropertyChangeEvent extends PropertyChangeEvent
{
    private final Object topSource;

    public SmartPropertyChangeEvent(Object topSource, PropertyChangeEvent event)
    {
        super(event.getSource(), event.getPropertyName(), event.getOldValue(), event.getNewValue());
        this.topSource = topSource;
    }

    /** The element the listener was put on; getSource() is the element that changed. */
    public Object getTopSource()
    {
        return topSource;
    }
}
