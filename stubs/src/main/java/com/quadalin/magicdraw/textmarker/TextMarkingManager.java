// Stand-in for the host modelling tool's API: the highlighting of marked (e.g. found) texts; here nothing is marked, so every style is empty.
package com.quadalin.magicdraw.textmarker;

import java.awt.Color;
import java.awt.Component;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class TextMarkingManager
{
    private static final TextMarkingManager INSTANCE = new TextMarkingManager();

    public static TextMarkingManager getInstance()
    {
        return INSTANCE;
    }

    // The style of the object's mark (never null; empty when the object is not marked).
    public AttributeSet getMarkStyle(Object object, boolean selected)
    {
        return SimpleAttributeSet.EMPTY;
    }

    // Paints the component with the colours of the object's mark style.
    public void mark(Component component, Object object, boolean selected)
    {
        AttributeSet style = getMarkStyle(object, selected);
        Object foreground = style.getAttribute(StyleConstants.Foreground);
        Object background = style.getAttribute(StyleConstants.Background);
        if (foreground instanceof Color)
        {
            component.setForeground((Color) foreground);
        }
        if (background instanceof Color)
        {
            component.setBackground((Color) background);
        }
    }
}
