// Stand-in for the host modelling tool's API: gives the zoom factor of a view and repaints the diagram surface it is on.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.symbols.DiagramSurface;

import java.util.function.Supplier;

public class Zoomer implements an
{
    private final Supplier<? extends DiagramSurface> surface;
    private final Supplier<? extends Number> zoomFactor;

    Zoomer(Supplier<? extends DiagramSurface> surface, Supplier<? extends Number> zoomFactor)
    {
        this.surface = surface;
        this.zoomFactor = zoomFactor;
    }

    @Override
    public float getZoomFactor()
    {
        return zoomFactor.get().floatValue();
    }

    @Override
    public void repaint()
    {
        DiagramSurface current = surface.get();
        if (current != null)
        {
            current.repaint();
        }
    }
}
