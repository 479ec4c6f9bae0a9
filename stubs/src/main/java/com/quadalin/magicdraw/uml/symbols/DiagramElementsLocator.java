// Stand-in for the host modelling tool's API: finds where elements are drawn in a diagram's image.
package com.quadalin.magicdraw.uml.symbols;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DiagramElementsLocator
{
    LocatedElementsHolder getLocatedElements();

    /** Bounds per located object (an element or a hyperlink). */
    class LocatedElementsHolder
    {
        private final Map<Object, List<Rectangle>> bounds = new LinkedHashMap<>();

        public void addBounds(Object located, Rectangle rectangle)
        {
            bounds.computeIfAbsent(located, k -> new ArrayList<>()).add(rectangle);
        }

        public Map<Object, List<Rectangle>> getBounds()
        {
            return bounds;
        }
    }
}
