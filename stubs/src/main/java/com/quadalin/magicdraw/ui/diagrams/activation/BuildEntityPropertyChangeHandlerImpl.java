// Stand-in for the host modelling tool's API: collects the tag changes of an entity's element and applies them as a build state.
package com.quadalin.magicdraw.ui.diagrams.activation;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.diagrams.scope.DynamicScopeElementProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.transaction.TransactionCommitListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;
import javax.swing.SwingUtilities;

public class BuildEntityPropertyChangeHandlerImpl implements BuildEntityPropertyChangeHandler
{
    private final BuildEnabledEntity buildEntity;
    private final Set<String> entityTags = new HashSet<>();
    private final List<EntityPropertyChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PropertyChangeEvent> received = new ArrayList<>();
    private final PropertyChangeListener elementListener = this::receive;
    private final TransactionCommitListener commitListener = events -> this::handleCommitted;
    @CheckForNull
    private final Project project;
    private volatile boolean disposed;

    public BuildEntityPropertyChangeHandlerImpl(BuildEnabledEntity buildEntity)
    {
        this.buildEntity = buildEntity;
        buildEntity.getEntityElement().addPropertyChangeListener(elementListener);
        project = Project.getProject(buildEntity.getEntityElement());
        if (project != null)
        {
            project.addTransactionCommitListener(commitListener);
        }
    }

    // Changes of these tags of the entity element concern the entity.
    protected void addEntityTags(Collection<? extends Property> tags)
    {
        tags.forEach(tag -> entityTags.add(tag.getName()));
    }

    // Events are collected and handled together when the session that made them is committed (of an element
    // outside a project: once the current event dispatch is over).
    private void receive(PropertyChangeEvent event)
    {
        if (entityTags.contains(event.getPropertyName()))
        {
            synchronized (received)
            {
                received.add(event);
                if (received.size() > 1 || project != null)
                {
                    return;
                }
            }
            SwingUtilities.invokeLater(this::handleReceivedEvents);
        }
    }

    // After a commit: on the event dispatch thread the events are handled at once, elsewhere later on it.
    private void handleCommitted()
    {
        synchronized (received)
        {
            if (received.isEmpty())
            {
                return;
            }
        }
        if (SwingUtilities.isEventDispatchThread())
        {
            handleReceivedEvents();
        }
        else
        {
            SwingUtilities.invokeLater(this::handleReceivedEvents);
        }
    }

    // The property names of the events in order, one per event.
    protected Collection<String> getUpdatedPropertyNames(Collection<PropertyChangeEvent> events)
    {
        List<String> names = new ArrayList<>(events.size());
        events.forEach(e -> names.add(e.getPropertyName()));
        return names;
    }

    // Applies the events to the entity and gives the state it is left in; any change needs a full build here.
    protected DirtyType updateEntityState(Collection<PropertyChangeEvent> events)
    {
        return DirtyType.DIRTY_HARD;
    }

    // Applies the collected events: the worse of the current and the computed state is kept, the listeners are
    // told of the changed elements, and an active entity needing a full build is built at once.
    protected void handleReceivedEvents()
    {
        List<PropertyChangeEvent> events;
        synchronized (received)
        {
            events = new ArrayList<>(received);
            received.clear();
        }
        BuildEnabledEntity entity = getBuildEntity();
        if (events.isEmpty() || entity == null || disposed)
        {
            return;
        }
        DirtyType state = updateEntityState(events);
        if (state != null && state.compareTo(entity.getBuildState()) > 0)
        {
            entity.setBuildState(state);
        }
        Set<Element> changed = new LinkedHashSet<>();
        events.stream().filter(e -> e.getSource() instanceof Element).forEach(e -> changed.add((Element) e.getSource()));
        listeners.forEach(l -> l.entitiesChanged(changed));
        if (entity.getBuildState() == DirtyType.DIRTY_HARD && entity.isActive())
        {
            entity.buildIfDirty();
        }
    }

    public BuildEnabledEntity getBuildEntity()
    {
        return buildEntity;
    }

    // Makes the provider take the excluded elements of its settings again when excluded-elements events came.
    protected static void updateExcluded(@CheckForNull List<PropertyChangeEvent> events, @CheckForNull DynamicScopeElementProvider provider)
    {
        if (events != null && !events.isEmpty() && provider != null)
        {
            provider.updateExcludedBySettings();
        }
    }

    @Override
    public void addEntityPropertyListener(EntityPropertyChangeListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void dispose()
    {
        disposed = true;
        buildEntity.getEntityElement().removePropertyChangeListener(elementListener);
        if (project != null)
        {
            project.removeTransactionCommitListener(commitListener);
        }
        listeners.clear();
    }
}
