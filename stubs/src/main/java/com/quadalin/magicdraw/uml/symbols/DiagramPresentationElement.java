// Stand-in for the host modelling tool's API: the presentation of one diagram of a project.
package com.quadalin.magicdraw.uml.symbols;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.uml.DiagramType;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

public class DiagramPresentationElement extends PresentationElement
{
    private final Project project;
    private final Diagram diagram;
    private final DiagramType diagramType;
    private final PropertyManager propertyManager = new PropertyManager();
    private float zoom = 1f;
    private DiagramSurface diagramSurface;

    public DiagramPresentationElement(Project project, Diagram diagram, DiagramType diagramType)
    {
        this.project = project;
        this.diagram = diagram;
        this.diagramType = diagramType;
    }

    @Override
    public Diagram getElement()
    {
        return diagram;
    }

    public Diagram getDiagram()
    {
        return diagram;
    }

    @Override
    public Project getProject()
    {
        return project;
    }

    public DiagramType getDiagramType()
    {
        return diagramType;
    }

    /** The diagram's presentation properties. */
    public PropertyManager getPropertyManager()
    {
        return propertyManager;
    }

    /** Opens (or brings up) the diagram's window. */
    public void open()
    {
        project.getProjectDiagramWindowsManager().openWindow(this);
    }

    public float getZoom()
    {
        return zoom;
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    /** The surface the diagram is drawn on while its window is open, else null. */
    public DiagramSurface getDiagramSurface()
    {
        return diagramSurface;
    }

    public void setDiagramSurface(DiagramSurface diagramSurface)
    {
        this.diagramSurface = diagramSurface;
    }
}
