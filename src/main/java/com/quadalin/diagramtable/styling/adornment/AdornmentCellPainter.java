/*
 * Fills a table cell with the fill texture of the adornment that AdornmentCellStyleProvider finds
 * for that cell. The cell is left untouched when there is no adornment, no texture icon, or no
 * image from the icon. The image becomes a TexturePaint anchored at x 0 and at the cell's top
 * edge. It is painted over the cell rectangle, and the previous Graphics2D paint is restored
 * afterwards.
 */
package com.quadalin.diagramtable.styling.adornment;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.styling.TableCellPainter;
import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.adornment.AdornmentImageUtils;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.ui.ResizableIcon;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.annotation.CheckForNull;

/**
 * Paints the fill texture of the adornment that applies to a table cell.
 *
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class AdornmentCellPainter implements TableCellPainter
{
    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public AdornmentCellPainter()
    {
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void paint(Table table, DiagramTableRow row, PropertyColumn col, Graphics g, Rectangle cellRect)
    {
        // The lookup, including the ignored-diagram check, is shared with the style provider, so
        // the texture and the background color come from the same annotation.
        Adornment adornment = AdornmentCellStyleProvider.getAdornment(table, row, col);
        if (adornment != null)
        {
            TexturePaint texturePaint = createFillTexturePaint(adornment, cellRect);
            if (texturePaint != null)
            {
                fillWithPaint(texturePaint, (Graphics2D) g, cellRect);
            }
        }
    }

    @CheckForNull
    private static TexturePaint createFillTexturePaint(Adornment adornment, Rectangle rect)
    {
        ResizableIcon icon = adornment.getFillTexture();
        if (icon != null)
        {
            BufferedImage image = AdornmentImageUtils.toImage(icon);
            if (image != null)
            {
                // Anchoring the tile at x 0 and at the cell's y lines tiles up horizontally across
                // cells and starts each cell at a tile's top. For example, a 16x16 image in a cell
                // at y 40 tiles from (0,40) and repeats at x 0, 16, 32.
                return new TexturePaint(image, new Rectangle(0, rect.y, image.getWidth(), image.getHeight()));
            }
        }
        return null;
    }

    private static void fillWithPaint(Paint fillPaint, Graphics2D g2d, Rectangle rect)
    {
        // Restoring the paint keeps later drawing with this Graphics from inheriting the texture.
        Paint backup = g2d.getPaint();
        g2d.setPaint(fillPaint);
        g2d.fillRect(rect.x, rect.y, rect.width, rect.height);
        g2d.setPaint(backup);
    }
}
