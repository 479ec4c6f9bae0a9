// Stand-in for the host modelling tool's API: tells a project that the elements shown in a diagram changed.
package com.quadalin.magicdraw.core.diagram;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

public class DiagramUsedElementsChangeNotifier
{
    public static final String DIAGRAM_USED_ELEMENTS_CHANGED = "DIAGRAM_USED_ELEMENTS_CHANGED";
    private final Project project;

    private DiagramUsedElementsChangeNotifier(Project project)
    {
        this.project = project;
    }

    public static DiagramUsedElementsChangeNotifier getInstance(Project project)
    {
        DiagramUsedElementsChangeNotifier notifier = project.getService(DiagramUsedElementsChangeNotifier.class);
        if (notifier == null)
        {
            notifier = new DiagramUsedElementsChangeNotifier(project);
            project.addService(notifier);
        }
        return notifier;
    }

    /** Fires DIAGRAM_USED_ELEMENTS_CHANGED with the diagram to the project's listeners. */
    public void elementsChanged(Diagram diagram)
    {
        project.firePropertyChange(DIAGRAM_USED_ELEMENTS_CHANGED, null, diagram);
    }
}
