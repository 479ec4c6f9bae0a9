// Stand-in for the host modelling tool's API: keeps the annotations of each target and tells its listeners of changes.
package com.quadalin.magicdraw.annotation;

import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.ProjectsManager;
import com.quadalin.magicdraw.uml.BaseElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class AnnotationManager
{
    private static final AnnotationManager INSTANCE = new AnnotationManager();
    private final Map<Object, List<Annotation>> annotations = new LinkedHashMap<>();
    private final List<AnnotationManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnnotationTargetParentProvider> parentProviders = new CopyOnWriteArrayList<>();

    private AnnotationManager()
    {
        // the annotations of a closed project go with it
        Application.getInstance().getProjectsManager().addProjectListener(new ProjectsManager.ProjectLifecycleListener()
        {
            @Override
            public void projectOpened(Project project)
            {
            }

            @Override
            public void projectClosed(Project project)
            {
                update(a -> getProject(a.getTarget()) == project, List.of());
                parentProviders.forEach(p -> p.cleanup(project));
            }
        });
    }

    public static AnnotationManager getInstance()
    {
        return INSTANCE;
    }

    public void addListener(AnnotationManagerListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(AnnotationManagerListener listener)
    {
        listeners.remove(listener);
    }

    public void addTargetParentProvider(AnnotationTargetParentProvider provider)
    {
        parentProviders.add(provider);
    }

    // The annotations on the target (targets are compared by equals), in the order they were added.
    public synchronized Collection<Annotation> getAnnotations(Object target)
    {
        List<Annotation> list = annotations.get(target);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void add(Annotation annotation)
    {
        update(a -> false, List.of(annotation));
    }

    // Removes the annotations the filter accepts, then adds the given ones; listeners hear once of a change.
    public void update(Predicate<Annotation> removed, Collection<? extends Annotation> added)
    {
        boolean changed = false;
        synchronized (this)
        {
            for (List<Annotation> list : annotations.values())
            {
                changed |= list.removeIf(removed);
            }
            annotations.values().removeIf(List::isEmpty);
            for (Annotation a : added)
            {
                annotations.computeIfAbsent(a.getTarget(), t -> new ArrayList<>()).add(a);
                changed = true;
            }
        }
        if (changed)
        {
            listeners.forEach(AnnotationManagerListener::updated);
        }
    }

    // The project of a target: from the provider that accepts it, else from the element it is or shows.
    public Project getProject(Object target)
    {
        for (AnnotationTargetParentProvider provider : parentProviders)
        {
            if (provider.accept(target))
            {
                return provider.getProject(target);
            }
        }
        if (target instanceof DiagramAnnotationTarget)
        {
            return ((DiagramAnnotationTarget) target).getDiagram().getProject();
        }
        return target instanceof BaseElement ? Project.getProject((BaseElement) target) : null;
    }
}
