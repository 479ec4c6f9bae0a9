// Stand-in for the host modelling tool's API: the descriptor of a diagram type defined by the user.
package com.quadalin.magicdraw.uml.diagrams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

public abstract class AbstractCustomizableDiagramDescriptor
{
    private final List<String> propertyNames = new ArrayList<>();

    public abstract String getDiagramTypeId();

    public abstract void setDiagramTypeId(String diagramTypeId);

    @CheckForNull
    public abstract String getStereotypeName();

    public abstract void setStereotypeName(@CheckForNull String stereotypeName);

    // The types of the elements that a non-symbol diagram of the type shows, and its columns.
    public abstract void setElementTypes(List<String> elementTypes);

    public abstract void setColumnIds(List<String> columnIds);

    // The file the descriptor was read from or written to, or null before either.
    @CheckForNull
    public abstract File getFile();

    // Names of the diagram properties the type customizes; a live list.
    public List<String> getPropertyNames()
    {
        return propertyNames;
    }
}
