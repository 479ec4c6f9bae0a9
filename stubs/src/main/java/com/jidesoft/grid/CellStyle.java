// Replacement for JIDE Grids: the style of a table cell, here the painter run over the rendered cell.
package com.jidesoft.grid;

/**
 * Holds only the overlay painter here; JIDE's CellStyle also carries colors, font and alignment.
 */
public class CellStyle
{
    private CellPainter overlayCellPainter;

    public CellPainter getOverlayCellPainter()
    {
        return overlayCellPainter;
    }

    public void setOverlayCellPainter(CellPainter painter)
    {
        overlayCellPainter = painter;
    }
}
