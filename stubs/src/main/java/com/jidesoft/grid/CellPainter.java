// Replacement for JIDE Grids: paints over a table cell after the cell has been rendered.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public interface CellPainter
{
    /**
     * @param row    the view row of the cell
     * @param column the view column of the cell
     */
    void paint(Graphics graphics, Component table, int row, int column, Rectangle cellRect, Object value);
}
