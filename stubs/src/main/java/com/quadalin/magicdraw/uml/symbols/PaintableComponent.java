// Stand-in for the host modelling tool's API: a diagram view that paints itself (for images and printing).
package com.quadalin.magicdraw.uml.symbols;

import java.awt.Rectangle;
import java.util.List;

public interface PaintableComponent
{
    Rectangle getPaintableBounds();

    Rectangle getPrintableBounds();

    void paintPaintable(DiagramPaintContext context);

    void paintPaintable(List<PresentationElement> elements, DiagramPaintContext context);

    void disposePaintable();
}
