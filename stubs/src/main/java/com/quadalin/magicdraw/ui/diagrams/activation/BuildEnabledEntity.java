// Stand-in for the host modelling tool's API: the entity of a non-symbol diagram, built from the model and rebuilt while dirty.
package com.quadalin.magicdraw.ui.diagrams.activation;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BuildEnabledEntity
{
    private final Diagram entityElement;
    private final List<BuildStateUpdateListener> buildStateListeners = new CopyOnWriteArrayList<>();
    private volatile DirtyType buildState = DirtyType.DIRTY_HARD;
    private BuildEntityPropertyChangeHandler propertyChangeHandler;

    // followChanges: true to listen to the element's property changes from the start; otherwise only once the
    // handler is asked for
    protected BuildEnabledEntity(Diagram entityElement, boolean followChanges)
    {
        this.entityElement = entityElement;
        if (followChanges)
        {
            getBuildEntityPropertyChangeHandler();
        }
    }

    public Diagram getEntityElement()
    {
        return entityElement;
    }

    public DirtyType getBuildState()
    {
        return buildState;
    }

    public void setBuildState(DirtyType state)
    {
        DirtyType old = buildState;
        buildState = state;
        if (old != state)
        {
            BuildStateEvent event = new BuildStateEvent(this);
            buildStateListeners.forEach(l -> l.buildStateUpdated(event));
        }
    }

    public abstract void build();

    public void buildIfDirty()
    {
        if (buildState != DirtyType.NOT_DIRTY)
        {
            build();
        }
    }

    // An entity is active while a window of its diagram is open.
    public boolean isActive()
    {
        Project project = Project.getProject(entityElement);
        DiagramPresentationElement diagram = project == null ? null : project.getDiagram(entityElement);
        return diagram != null && project.getProjectDiagramWindowsManager().getWindow(diagram) != null;
    }

    public synchronized BuildEntityPropertyChangeHandler getBuildEntityPropertyChangeHandler()
    {
        if (propertyChangeHandler == null)
        {
            propertyChangeHandler = createEntityPropertyChangeHandler();
        }
        return propertyChangeHandler;
    }

    protected BuildEntityPropertyChangeHandler createEntityPropertyChangeHandler()
    {
        return new BuildEntityPropertyChangeHandlerImpl(this);
    }

    public void addBuildStateUpdateListener(BuildStateUpdateListener listener)
    {
        buildStateListeners.add(listener);
    }

    public void removeBuildStateUpdateListener(BuildStateUpdateListener listener)
    {
        buildStateListeners.remove(listener);
    }

    public void dispose()
    {
        synchronized (this)
        {
            if (propertyChangeHandler != null)
            {
                propertyChangeHandler.dispose();
            }
        }
        buildStateListeners.clear();
    }
}
