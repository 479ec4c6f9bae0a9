// Stand-in for the host modelling tool's API: which properties a smart listener follows, and how deep.
package com.quadalin.uml2.ext.jmi.smartlistener;

import java.util.LinkedHashSet;
import java.util.Set;

public class SmartListenerConfig
{
    private final Set<String> properties = new LinkedHashSet<>();
    private SmartListenerConfig nested;

    /** Follows this property (none listed: all properties). */
    public SmartListenerConfig listenTo(String property)
    {
        properties.add(property);
        return this;
    }

    /** The config for the owned elements, which are followed too once this is asked for. */
    public SmartListenerConfig listenToNested()
    {
        if (nested == null)
        {
            nested = new SmartListenerConfig();
        }
        return nested;
    }

    public boolean accepts(String property)
    {
        return properties.isEmpty() || properties.contains(property);
    }

    SmartListenerConfig getNested()
    {
        return nested;
    }
}
