// Stand-in for the host modelling tool's API: type names and icons of the registered diagram types.
package com.quadalin.magicdraw.uml;

import com.quadalin.magicdraw.core.Application;

import javax.swing.ImageIcon;

public final class DiagramWrapper
{
    private DiagramWrapper()
    {
    }

    /** The wrapper of a registered diagram type, or null. */
    public static ModelElementWrapper getDiagramWrapper(String diagramType)
    {
        DiagramDescriptor descriptor = Application.getInstance().getDiagramDescriptor(diagramType);
        if (descriptor == null)
        {
            return null;
        }
        return new ModelElementWrapper(descriptor.getSingularDiagramTypeHumanName(),
                descriptor.getSmallIconURL() == null ? null : new ImageIcon(descriptor.getSmallIconURL()));
    }
}
