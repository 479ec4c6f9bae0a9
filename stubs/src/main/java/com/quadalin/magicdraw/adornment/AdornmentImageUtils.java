// Stand-in for the host modelling tool's API: turns adornment icons into images.
package com.quadalin.magicdraw.adornment;

import com.quadalin.ui.ResizableIcon;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.annotation.CheckForNull;

public final class AdornmentImageUtils
{
    private AdornmentImageUtils()
    {
    }

    // The icon drawn at its own size, or null when it has no area.
    @CheckForNull
    public static BufferedImage toImage(ResizableIcon icon)
    {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        if (width <= 0 || height <= 0)
        {
            return null;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }
}
