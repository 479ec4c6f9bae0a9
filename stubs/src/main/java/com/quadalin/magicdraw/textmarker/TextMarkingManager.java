// Stand-in for the host modelling tool's API: the highlighting of marked (e.g. found) texts: objects whose text holds the marked text get its style.
package com.quadalin.magicdraw.textmarker;

import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.ui.dialogs.GUIUtilities;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.annotation.CheckForNull;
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

    @CheckForNull
    private volatile String markedText;
    private volatile AttributeSet markStyle = SimpleAttributeSet.EMPTY;

    // Marks the text (ignoring case) with the style, as the host's find does; null marks nothing.
    public void setMarkedText(@CheckForNull String text, AttributeSet style)
    {
        markedText = text == null || text.isEmpty() ? null : text.toLowerCase(Locale.ROOT);
        markStyle = style;
    }

    // The style of the object's mark (never null; empty when the object is not marked). The text of a property
    // is the one of its value, the text of a named element its name.
    public AttributeSet getMarkStyle(Object object, boolean selected)
    {
        Object value = object instanceof Property ? ((Property) object).getValue() : object;
        String text = value instanceof NamedElement ? ((NamedElement) value).getName() : value == null ? null : value.toString();
        String marked = markedText;
        return marked != null && text != null && text.toLowerCase(Locale.ROOT).contains(marked) ? markStyle
                : SimpleAttributeSet.EMPTY;
    }

    // Paints the component and its parts with the colours of the object's mark style.
    public void mark(Component component, Object object, boolean selected)
    {
        AttributeSet style = getMarkStyle(object, selected);
        Object foreground = style.getAttribute(StyleConstants.Foreground);
        Object background = style.getAttribute(StyleConstants.Background);
        for (Component part : GUIUtilities.getComponentsRecursively(component))
        {
            if (foreground instanceof Color)
            {
                part.setForeground((Color) foreground);
            }
            if (background instanceof Color)
            {
                part.setBackground((Color) background);
            }
        }
    }
}
