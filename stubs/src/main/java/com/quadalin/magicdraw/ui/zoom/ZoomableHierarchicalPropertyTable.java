// Stand-in for the host modelling tool's API: a property table that zooms its text and row height and lays out the text of its cells.
package com.quadalin.magicdraw.ui.zoom;

import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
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
        if (column >= 0 && column < getColumnCount())
        {
            layOutText(component, getColumnModel().getColumn(column).getWidth());
        }
        return component;
    }

    /**
     * A text of several lines shows them (on one line when the option STRIP_MULTILINE_TEXT is on),
     * and a text is wrapped at the width of its cell while the client property "wrapText" is true.
     */
    private void layOutText(Component component, int width)
    {
        if (component instanceof JLabel)
        {
            JLabel label = (JLabel) component;
            String text = label.getText();
            if (text == null || BasicHTML.isHTMLString(text))
            {
                return;
            }
            Insets insets = label.getInsets();
            int textWidth = Math.max(1, width - insets.left - insets.right
                            - (label.getIcon() != null ? label.getIcon().getIconWidth() + label.getIconTextGap() : 0));
            boolean wrap = Boolean.TRUE.equals(getClientProperty("wrapText"))
                           && label.getFontMetrics(label.getFont()).stringWidth(text) > textWidth;
            if (wrap || text.indexOf('\n') >= 0)
            {
                Property strip = Application.getInstance().getEnvironmentOptions().getProperty("STRIP_MULTILINE_TEXT");
                String lines = escape(text).replace("\n", strip != null && Boolean.TRUE.equals(strip.getValue()) ? " " : "<br>");
                // (Swing's HTML takes a pt as one pixel)
                label.setText(wrap ? "<html><div style='width:" + textWidth + "pt'>" + lines + "</div></html>"
                                   : "<html>" + lines + "</html>");
            }
        }
        else if (component instanceof Container)
        {
            // the text of a container (the tree column: indentation, then the cell) gets the width the others leave
            Component[] parts = ((Container) component).getComponents();
            int others = 0;
            for (Component part : parts)
            {
                others += part.getPreferredSize().width;
            }
            for (Component part : parts)
            {
                layOutText(part, width - others + part.getPreferredSize().width);
            }
        }
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "");
    }
}
