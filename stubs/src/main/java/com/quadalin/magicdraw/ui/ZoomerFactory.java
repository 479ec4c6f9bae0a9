// Stand-in for the host modelling tool's API: makes Zoomers.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.symbols.DiagramSurface;

import java.util.function.Supplier;

public final class ZoomerFactory
{
    private ZoomerFactory()
    {
    }

    public static Zoomer create(Supplier<? extends DiagramSurface> surface, Supplier<? extends Number> zoomFactor)
    {
        return new Zoomer(surface, zoomFactor);
    }
}
