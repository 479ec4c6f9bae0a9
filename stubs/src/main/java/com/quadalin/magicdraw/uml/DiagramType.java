// Stand-in for the host modelling tool's API: the type of a diagram, by its type id.
package com.quadalin.magicdraw.uml;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

public class DiagramType
{
    private final String type;

    public DiagramType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    /** The type of a diagram of an open project, or null. */
    public static DiagramType getDiagramType(Diagram diagram)
    {
        Project project = Project.getProject(diagram);
        DiagramPresentationElement dpe = project == null ? null : project.getDiagram(diagram);
        return dpe == null ? null : dpe.getDiagramType();
    }
}
