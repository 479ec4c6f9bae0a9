// Stand-in for the host modelling tool's API: follows changes of an element and, by config, of its owned elements.
package com.quadalin.uml2.ext.jmi.smartlistener;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public class SmartPropertyChangeListener
{
    private final Element element;
    private final PropertyChangeListener listener;
    private final SmartListenerConfig config;
    // each followed element with the listener put on it
    private final Map<Element, PropertyChangeListener> followed = new HashMap<>();

    public SmartPropertyChangeListener(Element element, PropertyChangeListener listener, SmartListenerConfig config)
    {
        this.element = element;
        this.listener = listener;
        this.config = config;
        follow(element, config);
    }

    private void follow(Element target, SmartListenerConfig targetConfig)
    {
        PropertyChangeListener l = e -> changed(e, target, targetConfig);
        followed.put(target, l);
        target.addPropertyChangeListener(l);
        if (targetConfig.getNested() != null)
        {
            for (Element owned : target.getOwnedElement())
            {
                follow(owned, targetConfig.getNested());
            }
        }
    }

    private void changed(PropertyChangeEvent event, Element target, SmartListenerConfig targetConfig)
    {
        if ("ownedElement".equals(event.getPropertyName()) && targetConfig.getNested() != null)
        {
            // re-follow the owned elements as they are now
            dispose();
            follow(element, config);
        }
        if (targetConfig.accepts(event.getPropertyName()))
        {
            listener.propertyChange(new SmartPropertyChangeEvent(element, event));
        }
    }

    public void dispose()
    {
        followed.forEach(Element::removePropertyChangeListener);
        followed.clear();
    }
}
