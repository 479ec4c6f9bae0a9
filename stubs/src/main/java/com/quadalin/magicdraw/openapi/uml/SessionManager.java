// Stand-in for the host modelling tool's API: model-editing sessions, which only mark begin and end.
package com.quadalin.magicdraw.openapi.uml;

import com.quadalin.magicdraw.commands.MacroCommand;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;

public class SessionManager
{
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance()
    {
        return INSTANCE;
    }

    public void createSession(Project project, String sessionName)
    {
        if (isSessionCreated(project))
        {
            throw new IllegalStateException("Session already created: " + sessionName);
        }
        project.getCommandHistory().setCommandForAppending(new MacroCommand(sessionName));
    }

    /** Ends the session and hands its changes to the commit listeners. */
    public void closeSession(Project project)
    {
        project.getCommandHistory().setCommandForAppending(null);
        project.commit();
    }

    public boolean isSessionCreated(Project project)
    {
        return project.getCommandHistory().getCommandForAppending() != null;
    }

    /** Runs inside a new session, or inside the open one. */
    public void executeInsideSession(Project project, String sessionName, Runnable runnable)
    {
        if (isSessionCreated(project))
        {
            runnable.run();
            return;
        }
        createSession(project, sessionName);
        try
        {
            runnable.run();
        }
        finally
        {
            closeSession(project);
        }
    }

    /** Runs inside a session of the active project. */
    public void executeInsideSession(String sessionName, Runnable runnable)
    {
        executeInsideSession(Application.getInstance().getProjectsManager().getActiveProject(), sessionName, runnable);
    }
}
