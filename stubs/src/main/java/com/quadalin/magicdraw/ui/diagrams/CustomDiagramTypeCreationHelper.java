// Stand-in for the host modelling tool's API: sets up a new diagram type descriptor from an existing diagram.
package com.quadalin.magicdraw.ui.diagrams;

import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.stream.Collectors;

public final class CustomDiagramTypeCreationHelper
{
    private CustomDiagramTypeCreationHelper()
    {
    }

    // The type takes the diagram's name, the types of its row elements and its columns, and customizes the
    // stereotype properties that have values on the diagram.
    public static void configureNonSymbolDiagramDescriptor(Diagram diagram, AbstractCustomizableDiagramDescriptor descriptor)
    {
        descriptor.setDiagramTypeId(diagram.getName());
        Stereotype table = MagicDrawProfile.getInstance(diagram).getDiagramTable();
        descriptor.setElementTypes(StereotypesHelper.getStereotypePropertyValue(diagram, table, "rowElementType").stream()
                .map(type -> ((NamedElement) type).getName()).collect(Collectors.toList()));
        descriptor.setColumnIds(StereotypesHelper.getStereotypePropertyValue(diagram, table, "columnIds").stream()
                .map(String::valueOf).collect(Collectors.toList()));
        for (Stereotype stereotype : StereotypesHelper.getStereotypes(diagram))
        {
            for (Property tag : stereotype.getAttribute())
            {
                if (!StereotypesHelper.getStereotypePropertyValue(diagram, stereotype, tag.getName()).isEmpty()
                    && !descriptor.getPropertyNames().contains(tag.getName()))
                {
                    descriptor.getPropertyNames().add(tag.getName());
                }
            }
        }
    }
}
