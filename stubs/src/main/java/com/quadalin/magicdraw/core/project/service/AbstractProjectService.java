// Stand-in for the host modelling tool's API: a per-project service, kept by its project.
package com.quadalin.magicdraw.core.project.service;

import com.quadalin.magicdraw.core.Project;

public abstract class AbstractProjectService
{
    protected AbstractProjectService(Project project)
    {
        project.addService(this);
    }

    /** The project's service of that class, or null. */
    public static <T> T getInternalInstance(Class<T> type, Project project)
    {
        return project.getService(type);
    }
}
