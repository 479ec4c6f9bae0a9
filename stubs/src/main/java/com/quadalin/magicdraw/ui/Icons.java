// Stand-in for the host modelling tool's API: the tool's small icons, drawn as glyphs.
package com.quadalin.magicdraw.ui;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public final class Icons
{
    public static final Icon PREVIOUS_DIAGRAM = new Glyph("\u25C0");
    public static final Icon NEXT_DIAGRAM = new Glyph("\u25B6");
    public static final Icon FILTER_WITH_OPTIONS = new Glyph("\u25BD");

    private Icons()
    {
    }

    // An icon marked with the first letter of the element's kind.
    public static Icon getIconFor(Element element)
    {
        String type = element.getHumanType();
        return new Glyph(type == null || type.isEmpty() ? "?" : type.substring(0, 1));
    }

    private static final class Glyph implements Icon
    {
        private final String text;

        private Glyph(String text)
        {
            this.text = text;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(0x4A6FA5));
            g2.drawRoundRect(x, y, 15, 15, 4, 4);
            g2.setFont(new Font(Font.DIALOG, Font.BOLD, 10));
            FontMetrics metrics = g2.getFontMetrics();
            g2.drawString(text, x + (16 - metrics.stringWidth(text)) / 2, y + (16 + metrics.getAscent() - metrics.getDescent()) / 2);
            g2.dispose();
        }

        @Override
        public int getIconWidth()
        {
            return 16;
        }

        @Override
        public int getIconHeight()
        {
            return 16;
        }
    }
}
