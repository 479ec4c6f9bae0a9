// Stand-in for the host modelling tool's API: a paintable view that tells how it is painted.
package com.quadalin.magicdraw.uml.symbols;

public interface PaintableComponentWithConfiguration extends PaintableComponent
{
    PaintableComponentConfiguration getPaintableConfiguration();
}
