// Stand-in for the host modelling tool's API: renders a cell holding a model element by its name, with its kind as tool tip.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import javax.swing.table.DefaultTableCellRenderer;

public class ElementRenderer extends DefaultTableCellRenderer
{
    @Override
    protected void setValue(Object value)
    {
        Object element = JIDEPropertyTableColumn.rawValue(value);
        setText(getText(element));
        setToolTipText(element instanceof Element ? ((Element) element).getHumanType() : null);
    }

    /**
     * @return the name of a named element, the human name of another element, the text of any other value
     */
    static String getText(Object value)
    {
        if (value instanceof NamedElement)
        {
            String name = ((NamedElement) value).getName();
            return name != null ? name : "";
        }
        if (value instanceof Element)
        {
            return ((Element) value).getHumanName();
        }
        return value == null ? "" : value.toString();
    }
}
