// Stand-in for the host modelling tool's API: helpers between stored and open projects.
package com.quadalin.magicdraw.core;

import com.quadalin.ci.persistence.IProject;

public final class ProjectUtilities
{
    private ProjectUtilities()
    {
    }

    /** The open project of a stored project; every stored project here is an open Project. */
    public static Project getProject(IProject project)
    {
        return project instanceof Project ? (Project) project : null;
    }
}
