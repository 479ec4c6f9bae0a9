// Stand-in for the host modelling tool's API: see-through diagram content; content is see-through as much as the user's transparency level says (0, opaque, at first).
package com.quadalin.magicdraw.transparency;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;
import javax.swing.JTable;

public class TransparencyManager
{
    private static final TransparencyManager INSTANCE = new TransparencyManager();
    private static final String CAN_MAKE_TRANSPARENT = "canMakeTableTransparent";
    private static final String NON_TRANSPARENT_BY_SELECTION = "nonTransparentBySelection";
    // How see-through content is, from 0 (opaque) to 1.
    private volatile float transparency = 0f;

    // The user's transparency level, from 0 (opaque) to 1.
    public void setTransparency(float transparency)
    {
        this.transparency = Math.max(0f, Math.min(1f, transparency));
    }

    public static TransparencyManager getInstance()
    {
        return INSTANCE;
    }

    public static void setCanMakeTableTransparent(JTable table, boolean canMake)
    {
        table.putClientProperty(CAN_MAKE_TRANSPARENT, canMake);
    }

    // Marks a component as kept opaque because it is selected (null clears the mark).
    public static void setNonTransparentBySelection(Component component, @CheckForNull Boolean nonTransparent)
    {
        if (component instanceof JComponent)
        {
            ((JComponent) component).putClientProperty(NON_TRANSPARENT_BY_SELECTION, nonTransparent);
        }
    }

    // Makes the component see-through when there is transparency and it is not kept opaque.
    public void applyTransparency(Component component, Object object)
    {
        if (component instanceof JComponent)
        {
            JComponent c = (JComponent) component;
            c.setOpaque(transparency == 0f || Boolean.TRUE.equals(c.getClientProperty(NON_TRANSPARENT_BY_SELECTION)));
        }
    }

    // The colour laid over the base colour with the transparency.
    public Color applyTransparencyByBlending(Color base, Color color, Object object)
    {
        float a = 1f - transparency;
        return new Color(Math.round(color.getRed() * a + base.getRed() * transparency),
                Math.round(color.getGreen() * a + base.getGreen() * transparency),
                Math.round(color.getBlue() * a + base.getBlue() * transparency));
    }
}
