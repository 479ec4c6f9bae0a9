// Stand-in for the host modelling tool's API: what a diagram is painted with.
package com.quadalin.magicdraw.uml.symbols;

import java.awt.Graphics2D;

public class DiagramPaintContext
{
    private final Graphics2D graphics;

    public DiagramPaintContext(Graphics2D graphics)
    {
        this.graphics = graphics;
    }

    public Graphics2D getGraphics()
    {
        return graphics;
    }
}
