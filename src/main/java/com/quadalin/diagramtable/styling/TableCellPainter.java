/*
 * Callback that TableStyleProvidersManager.paintCell runs for every cell, handing it its own copy
 * of the graphics and the cell's bounds.
 */
package com.quadalin.diagramtable.styling;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints over a table cell after its renderer has painted it.
 */
public interface TableCellPainter
{
    void paint(Table table, DiagramTableRow row, PropertyColumn column, Graphics g, Rectangle cellRect);
}
