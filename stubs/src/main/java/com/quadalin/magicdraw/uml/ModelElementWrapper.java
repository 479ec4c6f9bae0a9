// Stand-in for the host modelling tool's API: the type name and icon of a kind of element.
package com.quadalin.magicdraw.uml;

import javax.swing.Icon;

public class ModelElementWrapper
{
    private final String elementType;
    private final Icon elementIcon;

    public ModelElementWrapper(String elementType, Icon elementIcon)
    {
        this.elementType = elementType;
        this.elementIcon = elementIcon;
    }

    public String getElementType()
    {
        return elementType;
    }

    public Icon getElementIcon()
    {
        return elementIcon;
    }
}
