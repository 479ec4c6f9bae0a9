// Stand-in for the host modelling tool's API: the component a diagram is drawn on.
package com.quadalin.magicdraw.uml.symbols;

public interface DiagramSurface
{
    void repaint();
}
