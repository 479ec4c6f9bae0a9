// Stand-in for the host modelling tool's API: a used project attached to or detached from a project.
package com.quadalin.ci.persistence.spi.decomposition;

import com.quadalin.ci.persistence.IProject;
import com.quadalin.magicdraw.core.Project;

public class ProjectDecompositionEvent
{
    private final ProjectDecompositionEventType eventType;
    private final Project primaryProject;
    private final IProject attachedProject;

    public ProjectDecompositionEvent(ProjectDecompositionEventType eventType, Project primaryProject,
                                     IProject attachedProject)
    {
        this.eventType = eventType;
        this.primaryProject = primaryProject;
        this.attachedProject = attachedProject;
    }

    public ProjectDecompositionEventType getEventType()
    {
        return eventType;
    }

    public Project getPrimaryProject()
    {
        return primaryProject;
    }

    public IProject getAttachedProject()
    {
        return attachedProject;
    }
}
