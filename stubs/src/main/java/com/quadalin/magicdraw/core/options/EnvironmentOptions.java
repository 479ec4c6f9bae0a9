// Stand-in for the host modelling tool's API: the environment options and their change listeners.
package com.quadalin.magicdraw.core.options;

import com.quadalin.magicdraw.properties.Property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnvironmentOptions
{
    private final List<EnvironmentChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final DiagramOptions diagramOptions = new DiagramOptions();

    public void addEnvironmentChangeListener(EnvironmentChangeListener listener)
    {
        listeners.add(listener);
    }

    /** Tells the listeners which options changed. */
    public void fireEnvironmentChanged(List<Property> changed)
    {
        listeners.forEach(l -> l.updateByEnvironmentProperties(changed));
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
