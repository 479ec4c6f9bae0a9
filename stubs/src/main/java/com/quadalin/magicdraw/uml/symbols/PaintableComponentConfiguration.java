// Stand-in for the host modelling tool's API: how a paintable view is painted.
package com.quadalin.magicdraw.uml.symbols;

public enum PaintableComponentConfiguration
{
    ComponentPaintable
}
