// Stand-in for the host modelling tool's API: builds the tree of group nodes of a set of elements from its content source.
package com.quadalin.magicdraw.grouping;

import com.quadalin.magicdraw.ui.diagrams.scope.ScopeSettings;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateEvent;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateListener;
import com.quadalin.magicdraw.ui.dsl.AdditionalContentSource;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.CheckForNull;

import org.eclipse.core.runtime.IProgressMonitor;

// The members (as the provider decides from the model's elements) are the real nodes. From the
// scope roots and the additional scope elements down through the content source's children, an
// element becomes a node when it is a member or holds a member below it (a group node). A member
// not reached goes under its nearest ancestor node (through the source's parents), else to the
// roots. Nodes are kept across rebuilds, so listeners hear which nodes went and which came.
public class GroupingHierarchyModel<T> implements ElementUpdateListener
{
    private final HierarchyModelProvider provider;
    private final ScopeSettings scopeSettings;
    private final GroupNodeFactory<T> nodeFactory;
    private final List<GroupListener<T>> listeners = new CopyOnWriteArrayList<>();
    private Set<Element> elements = new LinkedHashSet<>();
    private List<T> rootGroups = new ArrayList<>();
    // The nodes by element: [0] real nodes, [1] group nodes; and the children of each node.
    private List<Map<Element, T>> nodes = List.of(new HashMap<>(), new HashMap<>());
    private Map<T, List<T>> children = new HashMap<>();
    private int transactionDepth;
    private boolean silent;
    private final Set<T> pendingRemoved = new LinkedHashSet<>();
    private final Set<T> pendingAdded = new LinkedHashSet<>();
    private boolean pending;

    public GroupingHierarchyModel(HierarchyModelProvider provider, ScopeSettings scopeSettings, GroupNodeFactory<T> nodeFactory)
    {
        this.provider = provider;
        this.scopeSettings = scopeSettings;
        this.nodeFactory = nodeFactory;
    }

    public ScopeSettings getScopeSettings()
    {
        return scopeSettings;
    }

    // The model's elements; subclasses may take them from elsewhere.
    protected synchronized Collection<Element> getAllScopeElements()
    {
        return new ArrayList<>(elements);
    }

    protected Collection<Element> getAdditionalScopeElements()
    {
        return scopeSettings.getAdditionalElements();
    }

    public Collection<Element> getScopeRootElements()
    {
        return scopeSettings.getScopeRoots();
    }

    public synchronized List<T> getRootGroups()
    {
        return new ArrayList<>(rootGroups);
    }

    public void addGroupListener(GroupListener<T> listener)
    {
        listeners.add(listener);
    }

    public void removeGroupListener(GroupListener<T> listener)
    {
        listeners.remove(listener);
    }

    // Forgets all elements and nodes, telling no one.
    public synchronized void clear()
    {
        elements = new LinkedHashSet<>();
        rootGroups = new ArrayList<>();
        nodes = List.of(new HashMap<>(), new HashMap<>());
        children = new HashMap<>();
    }

    // Adds elements and rebuilds the tree; a cancelled monitor stops the build, keeping the old tree.
    public void addElements(Collection<Element> added, @CheckForNull IProgressMonitor monitor, boolean notify)
    {
        synchronized (this)
        {
            elements.addAll(added);
        }
        rebuild(monitor, notify, false);
    }

    // Rebuilds the tree from the elements, as after the model is attached again.
    public void attach()
    {
        rebuild(null, true, false);
    }

    // Takes the scope's changes and rebuilds; on a context change every node is made anew.
    @Override
    public void elementsChanged(ElementUpdateEvent added, ElementUpdateEvent removed, ElementUpdateEvent updated, boolean contextChange)
    {
        Set<Element> now = new LinkedHashSet<>(getAllScopeElements());
        now.addAll(added.getElements());
        now.removeAll(removed.getElements());
        synchronized (this)
        {
            elements = now;
        }
        rebuild(null, true, contextChange);
        List<T> updatedNodes = new ArrayList<>();
        synchronized (this)
        {
            updated.getElements().forEach(e -> nodes.forEach(map -> {
                if (map.containsKey(e))
                {
                    updatedNodes.add(map.get(e));
                }
            }));
        }
        if (!updatedNodes.isEmpty() && !(transactionDepth > 0 && silent))
        {
            listeners.forEach(l -> l.groupNodesUpdated(new GroupNodes<>(updatedNodes)));
        }
    }

    // Changes until the matching transactionEnd() are told once, at its end; those of a silent transaction are not told.
    public synchronized void transactionStart(boolean silentTransaction)
    {
        if (transactionDepth++ == 0)
        {
            silent = silentTransaction;
        }
    }

    public void transactionEnd()
    {
        List<T> removed;
        List<T> added;
        synchronized (this)
        {
            if (--transactionDepth > 0 || !pending)
            {
                return;
            }
            removed = new ArrayList<>(pendingRemoved);
            added = new ArrayList<>(pendingAdded);
            pendingRemoved.clear();
            pendingAdded.clear();
            pending = false;
        }
        if (!silent)
        {
            fire(removed, added);
        }
    }

    private void rebuild(@CheckForNull IProgressMonitor monitor, boolean notify, boolean renewNodes)
    {
        List<T> removed;
        List<T> added;
        synchronized (this)
        {
            Predicate<Element> member = provider.getMembership(elements);
            AdditionalContentSource source = provider.getContentSource();
            List<Map<Element, T>> newNodes = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());
            Map<T, List<T>> newChildren = new LinkedHashMap<>();
            List<T> roots = new ArrayList<>();
            Set<Element> rootElements = new LinkedHashSet<>(getScopeRootElements());
            rootElements.addAll(getAdditionalScopeElements());
            for (Element root : rootElements)
            {
                if (monitor != null && monitor.isCanceled())
                {
                    return;
                }
                T node = build(root, member, source, newNodes, newChildren, new HashSet<>(), renewNodes);
                if (node != null)
                {
                    roots.add(node);
                }
            }
            for (Element e : elements)
            {
                if (!newNodes.get(0).containsKey(e) && member.test(e))
                {
                    T parent = ancestorNode(e, source, newNodes, new HashSet<>());
                    T node = node(e, true, newNodes, renewNodes);
                    newChildren.put(node, new ArrayList<>());
                    (parent != null ? newChildren.get(parent) : roots).add(node);
                }
            }
            newChildren.forEach(nodeFactory::setChildren);
            boolean changed = !roots.equals(rootGroups) || !newChildren.equals(children);
            removed = new ArrayList<>(children.keySet());
            removed.removeAll(newChildren.keySet());
            added = new ArrayList<>(newChildren.keySet());
            added.removeAll(children.keySet());
            rootGroups = roots;
            nodes = newNodes;
            children = newChildren;
            if (!notify || !changed)
            {
                return;
            }
            if (transactionDepth > 0)
            {
                pendingRemoved.addAll(removed);
                pendingAdded.addAll(added);
                pending = true;
                return;
            }
        }
        fire(removed, added);
    }

    // The node of the element with its subtree, or null when it holds no member, already has a node or is on the path.
    @CheckForNull
    private T build(Element element, Predicate<Element> member, AdditionalContentSource source, List<Map<Element, T>> newNodes,
            Map<T, List<T>> newChildren, Set<Element> path, boolean renewNodes)
    {
        if (newNodes.get(0).containsKey(element) || newNodes.get(1).containsKey(element) || !path.add(element))
        {
            return null;
        }
        List<T> kids = new ArrayList<>();
        for (Element child : source.getChildren(element))
        {
            T kid = build(child, member, source, newNodes, newChildren, path, renewNodes);
            if (kid != null)
            {
                kids.add(kid);
            }
        }
        path.remove(element);
        boolean real = member.test(element);
        if (!real && kids.isEmpty())
        {
            return null;
        }
        T node = node(element, real, newNodes, renewNodes);
        newChildren.put(node, kids);
        return node;
    }

    @CheckForNull
    private T ancestorNode(Element element, AdditionalContentSource source, List<Map<Element, T>> newNodes, Set<Element> seen)
    {
        for (Element parent : source.getParents(element))
        {
            T node = newNodes.get(0).containsKey(parent) ? newNodes.get(0).get(parent) : newNodes.get(1).get(parent);
            node = node != null || !seen.add(parent) ? node : ancestorNode(parent, source, newNodes, seen);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    private T node(Element element, boolean real, List<Map<Element, T>> newNodes, boolean renewNodes)
    {
        Map<Element, T> old = nodes.get(real ? 0 : 1);
        T node = !renewNodes && old.containsKey(element) ? old.get(element) : nodeFactory.createNode(element, real);
        newNodes.get(real ? 0 : 1).put(element, node);
        return node;
    }

    private void fire(List<T> removed, List<T> added)
    {
        listeners.forEach(l -> l.groupNodesChanged(new GroupNodes<>(removed), new GroupNodes<>(added)));
    }
}
