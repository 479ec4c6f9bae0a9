// Stand-in for the host modelling tool's API: Swing component helpers.
package com.quadalin.magicdraw.ui.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;

public final class GUIUtilities
{
    private GUIUtilities()
    {
    }

    public static void setComponentColorsRecursively(Component component, @CheckForNull Color background,
            @CheckForNull Color foreground)
    {
        for (Component c : getComponentsRecursively(component))
        {
            c.setBackground(background);
            c.setForeground(foreground);
        }
    }

    /** The component and all components below it, parents first. */
    public static Collection<Component> getComponentsRecursively(Component component)
    {
        List<Component> result = new ArrayList<>();
        result.add(component);
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                result.addAll(getComponentsRecursively(child));
            }
        }
        return result;
    }
}
