// Stand-in for the host modelling tool's API: computes the elements of a diagram's scope and follows model changes.
package com.quadalin.magicdraw.ui.diagrams.scope;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateEvent;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateListener;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;

import javax.annotation.CheckForNull;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;

// The scope is the owned elements of the roots (the whole containment tree below them when recursive) that
// pass every added filter, then the additional elements still in a project, less the excluded ones.
public abstract class DynamicScopeElementProvider
{
    private final ScopeSettings settings;
    @CheckForNull
    private final Element context;
    private final boolean recursive;
    private final List<Predicate<Element>> filters = new CopyOnWriteArrayList<>();
    private final Set<ElementUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private final PropertyChangeListener modelListener = this::modelChanged;
    private final Set<Element> watched = new HashSet<>();
    private final Set<Element> listenedTo = new HashSet<>();
    private final Set<Element> updated = new LinkedHashSet<>();
    private Collection<SmartListenerConfig> smartListenerConfigs = List.of();
    private Set<Element> elements = new LinkedHashSet<>();
    private List<Element> additional = List.of();
    private boolean listening;
    private boolean closed;
    private boolean refreshPending;

    // context: the element a query is evaluated for; its owner is the root when the settings name none
    protected DynamicScopeElementProvider(ScopeSettings settings, @CheckForNull Element context, boolean recursive)
    {
        this.settings = settings;
        this.context = context;
        this.recursive = recursive;
    }

    public void addAdditionalFilter(Predicate<Element> filter)
    {
        filters.add(filter);
    }

    // Only changes of the properties these configs follow count as updates of scope elements.
    public void setAdditionalSmartListenerConfigs(Collection<SmartListenerConfig> configs)
    {
        smartListenerConfigs = List.copyOf(configs);
    }

    public void addElementUpdateListener(ElementUpdateListener listener)
    {
        listeners.add(listener);
    }

    public void removeElementUpdateListener(ElementUpdateListener listener)
    {
        listeners.remove(listener);
    }

    // Computes the scope; with listenerEnabled the provider also starts following the model.
    public synchronized void execute(@CheckForNull IProgressMonitor monitor, boolean listenerEnabled)
    {
        elements = compute(monitor);
        if (listenerEnabled)
        {
            listening = true;
            watch();
        }
    }

    public synchronized Collection<Element> getElements()
    {
        return new ArrayList<>(elements);
    }

    public synchronized Collection<Element> getAdditionalElements()
    {
        return new ArrayList<>(additional);
    }

    public void updateAdditionalBySettings()
    {
        refresh();
    }

    public void updateExcludedBySettings()
    {
        refresh();
    }

    public synchronized void close()
    {
        closed = true;
        listening = false;
        watch();
        listeners.clear();
    }

    private Set<Element> compute(@CheckForNull IProgressMonitor monitor)
    {
        Collection<Element> roots = settings.getScopeRoots();
        if (roots.isEmpty() && context != null && context.getOwner() != null)
        {
            roots = List.of(context.getOwner());
        }
        Set<Element> visited = new LinkedHashSet<>(roots);
        Set<Element> result = new LinkedHashSet<>();
        for (Element root : roots)
        {
            collect(root, visited, result, monitor);
        }
        additional = new ArrayList<>(settings.getAdditionalElements());
        additional.removeIf(element -> Project.getProject(element) == null);
        result.addAll(additional);
        result.removeAll(settings.getExcludedElements());
        synchronized (watched)
        {
            watched.clear();
            watched.addAll(visited);
            watched.addAll(result);
        }
        return result;
    }

    private void collect(Element owner, Set<Element> visited, Set<Element> result, @CheckForNull IProgressMonitor monitor)
    {
        for (Element owned : owner.getOwnedElement())
        {
            if (monitor != null && monitor.isCanceled())
            {
                return;
            }
            if (visited.add(owned))
            {
                if (filters.stream().allMatch(f -> f.test(owned)))
                {
                    result.add(owned);
                }
                if (recursive)
                {
                    collect(owned, visited, result, monitor);
                }
            }
        }
    }

    // Keeps the model listener on exactly the watched elements while listening.
    private void watch()
    {
        Set<Element> target = new HashSet<>();
        if (listening)
        {
            synchronized (watched)
            {
                target.addAll(watched);
            }
        }
        for (Element e : new ArrayList<>(listenedTo))
        {
            if (!target.contains(e))
            {
                e.removePropertyChangeListener(modelListener);
                listenedTo.remove(e);
            }
        }
        for (Element e : target)
        {
            if (listenedTo.add(e))
            {
                e.addPropertyChangeListener(modelListener);
            }
        }
    }

    private void modelChanged(PropertyChangeEvent event)
    {
        synchronized (this)
        {
            String property = event.getPropertyName();
            if (event.getSource() instanceof Element && !"ownedElement".equals(property) && !"owner".equals(property)
                && (smartListenerConfigs.isEmpty() || smartListenerConfigs.stream().anyMatch(c -> c.accepts(property))))
            {
                updated.add((Element) event.getSource());
            }
            if (refreshPending)
            {
                return;
            }
            refreshPending = true;
        }
        SwingUtilities.invokeLater(this::refresh);
    }

    // Computes the scope again and tells the listeners what was added, removed and updated.
    private void refresh()
    {
        Set<Element> added;
        Set<Element> removed;
        Set<Element> changed;
        synchronized (this)
        {
            refreshPending = false;
            if (closed)
            {
                return;
            }
            Set<Element> old = elements;
            elements = compute(null);
            added = new LinkedHashSet<>(elements);
            added.removeAll(old);
            removed = new LinkedHashSet<>(old);
            removed.removeAll(elements);
            changed = new LinkedHashSet<>(updated);
            changed.retainAll(elements);
            changed.removeAll(added);
            updated.clear();
            watch();
        }
        if (!added.isEmpty() || !removed.isEmpty() || !changed.isEmpty())
        {
            ElementUpdateEvent addedEvent = new ElementUpdateEvent(added);
            ElementUpdateEvent removedEvent = new ElementUpdateEvent(removed);
            ElementUpdateEvent updatedEvent = new ElementUpdateEvent(changed);
            listeners.forEach(l -> l.elementsChanged(addedEvent, removedEvent, updatedEvent, false));
        }
    }
}
