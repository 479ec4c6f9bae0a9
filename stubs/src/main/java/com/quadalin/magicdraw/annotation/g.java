// Stand-in for the host modelling tool's API (obfuscated name kept): keeps the marker stripe of a diagram window in step with annotations.
package com.quadalin.magicdraw.annotation;

import com.quadalin.magicdraw.ui.DiagramMarkerArea;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;

import java.util.function.Predicate;

public abstract class g
{
    private final DiagramWindowPanel panel;
    private boolean installed;

    public g(DiagramWindowPanel panel)
    {
        this.panel = panel;
    }

    // Installs the sync and builds the markers.
    public void s()
    {
        installed = true;
        z();
    }

    // Takes the sync down.
    public void u()
    {
        installed = false;
    }

    // Adds the markers of the window's annotations to the marker model.
    protected abstract void B();

    // True when markers can be built.
    protected boolean y()
    {
        return installed;
    }

    // The window the markers belong to.
    public DiagramWindowPanel x()
    {
        return panel;
    }

    // Rebuilds the markers: clears the model, lets B() add them again and repaints the stripe.
    protected void z()
    {
        if (y())
        {
            DiagramMarkerArea area = x().getMarkerArea();
            area.getMarkerSupport().getMarkerModel().clearMarkers();
            B();
            area.repaint();
        }
    }

    // The annotations that get markers.
    protected Predicate<Annotation> t()
    {
        return annotation -> true;
    }
}
