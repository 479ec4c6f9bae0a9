// Stand-in for the host modelling tool's API: a property table that zooms its text and row height.
package com.quadalin.magicdraw.ui.zoom;

import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ZoomableHierarchicalPropertyTable extends MultiplePropertyTable
{
    private final Font baseFont;
    private final Font baseHeaderFont;
    private final int baseRowHeight;
    private float zoomFactor = 1;

    public ZoomableHierarchicalPropertyTable(TableModel model)
    {
        super(model);
        baseFont = getFont();
        baseHeaderFont = getTableHeader().getFont();
        baseRowHeight = getRowHeight();
    }

    public float getZoomFactor()
    {
        return zoomFactor;
    }

    /**
     * Scales the fonts of the table and its header and the row height from their sizes at zoom 1.
     */
    public void zoomTo(float factor)
    {
        zoomFactor = factor;
        setFont(baseFont.deriveFont(baseFont.getSize2D() * factor));
        if (baseHeaderFont != null)
        {
            getTableHeader().setFont(baseHeaderFont.deriveFont(baseHeaderFont.getSize2D() * factor));
        }
        setRowHeight(Math.max(1, Math.round(baseRowHeight * factor)));
    }

    /**
     * @return the renderer's component for the cell, its font at the table's zoomed size
     */
    public Component getZoomedRendererComponent(TableCellRenderer renderer, int row, int column, Object value,
            boolean isSelected, boolean hasFocus)
    {
        Component component = renderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row, column);
        Font font = component.getFont() != null ? component.getFont() : getFont();
        component.setFont(font.deriveFont(getFont().getSize2D()));
        return component;
    }
}
