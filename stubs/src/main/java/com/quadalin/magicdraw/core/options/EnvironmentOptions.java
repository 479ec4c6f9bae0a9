// Stand-in for the host modelling tool's API: the environment options and their change listeners.
package com.quadalin.magicdraw.core.options;

import com.quadalin.magicdraw.properties.Property;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

public class EnvironmentOptions
{
    private final List<EnvironmentChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final DiagramOptions diagramOptions = new DiagramOptions();
    private final Map<String, Property> options = new ConcurrentHashMap<>();

    public void addEnvironmentChangeListener(EnvironmentChangeListener listener)
    {
        listeners.add(listener);
    }

    /** Tells the listeners which options changed. */
    public void fireEnvironmentChanged(List<Property> changed)
    {
        listeners.forEach(l -> l.updateByEnvironmentProperties(changed));
    }

    /** The option of the id as last set, or null. */
    @CheckForNull
    public Property getProperty(String id)
    {
        return options.get(id);
    }

    /** Sets an option, as the user does in the options dialog, and tells the listeners. */
    public void setProperty(Property option)
    {
        options.put(option.getID(), option);
        fireEnvironmentChanged(List.of(option));
    }

    public DiagramOptions getDiagramOptions()
    {
        return diagramOptions;
    }

    public interface EnvironmentChangeListener
    {
        void updateByEnvironmentProperties(List<Property> properties);
    }

    public static class DiagramOptions
    {
        private final float zoomStepSize = 0.1f;

        public float getZoomStepSize()
        {
            return zoomStepSize;
        }
    }
}
