// Stand-in for the host modelling tool's API: the open projects and their life-cycle listeners.
package com.quadalin.magicdraw.core;

import com.quadalin.ci.persistence.ProjectEventType;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionEvent;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionEventType;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionListener;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.persistence.XmiExporterDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectsManager
{
    private final List<Project> projects = new CopyOnWriteArrayList<>();
    private final List<ProjectLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProjectDecompositionListener> decompositionListeners = new CopyOnWriteArrayList<>();
    private Project activeProject;

    public List<Project> getProjects()
    {
        return new ArrayList<>(projects);
    }

    public Project getActiveProject()
    {
        return activeProject;
    }

    /** Opens the project: it becomes active and the listeners hear of it. */
    public void addProject(Project project)
    {
        projects.add(project);
        activeProject = project;
        listeners.forEach(l -> l.projectOpened(project));
    }

    /** Opens a project read from a file saved by the described tool version: the converters for that version run first. */
    public void loadProject(Project project, XmiExporterDescription savedWith)
    {
        MagicDrawProjectConverterFactory.projectLoaded(project, savedWith);
        addProject(project);
    }

    /** Uses another project as a module of the primary one: the decomposition listeners hear of it, then the module loads. */
    public void attachModule(Project primary, Project module)
    {
        fireDecompositionEvent(new ProjectDecompositionEvent(ProjectDecompositionEventType.POST_ATTACH_PROJECT, primary, module));
        module.fireProjectEvent(ProjectEventType.POST_LOAD);
    }

    public void detachModule(Project primary, Project module)
    {
        fireDecompositionEvent(new ProjectDecompositionEvent(ProjectDecompositionEventType.POST_DETACH_PROJECT, primary, module));
    }

    public void closeProject(Project project)
    {
        project.setClosing();
        listeners.forEach(l -> l.projectClosed(project));
        projects.remove(project);
        project.setClosed();
        if (activeProject == project)
        {
            activeProject = projects.isEmpty() ? null : projects.get(projects.size() - 1);
        }
    }

    public void addProjectListener(ProjectLifecycleListener listener)
    {
        listeners.add(listener);
    }

    public void addProjectDecompositionListener(ProjectDecompositionListener listener)
    {
        decompositionListeners.add(listener);
    }

    /** Tells the decomposition listeners that a used project was attached, reattached or detached. */
    public void fireDecompositionEvent(ProjectDecompositionEvent event)
    {
        decompositionListeners.forEach(l -> l.handleDecompositionEvent(event));
    }

    /** Hears of projects being opened and closed. */
    public interface ProjectLifecycleListener
    {
        void projectOpened(Project project);

        void projectClosed(Project project);
    }
}
