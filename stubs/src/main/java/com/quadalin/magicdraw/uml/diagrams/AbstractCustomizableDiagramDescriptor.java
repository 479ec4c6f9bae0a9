// Stand-in for the host modelling tool's API: the descriptor of a diagram type defined by the user.
package com.quadalin.magicdraw.uml.diagrams;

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

    // Names of the diagram properties the type customizes; a live list.
    public List<String> getPropertyNames()
    {
        return propertyNames;
    }
}
