// Stand-in for the host modelling tool's API: a load or unload of a stored project.
package com.quadalin.ci.persistence;

public class ProjectEvent
{
    private final IProject project;
    private final ProjectEventType eventType;

    public ProjectEvent(IProject project, ProjectEventType eventType)
    {
        this.project = project;
        this.eventType = eventType;
    }

    public IProject getProject()
    {
        return project;
    }

    public ProjectEventType getEventType()
    {
        return eventType;
    }
}
