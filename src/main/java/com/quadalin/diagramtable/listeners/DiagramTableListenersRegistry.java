/*
 * Gives each project one registry that owns the update listeners of that project's tables. Static
 * creators define the kinds of listener. The first registerRows call for a table makes one
 * listener of each kind, and every call passes the rows on to all of them. unregisterRows passes
 * row removals on, and unregister drops and unregisters a table's listeners. The instance methods
 * and getRegistry are synchronized.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.core.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps, per project, the update listeners of its tables: one listener of each registered kind
 * per table.
 */
public final class DiagramTableListenersRegistry
{
    /**
     * Shared by all projects; only tables whose listeners are created after a creator is added get
     * that creator's kind.
     */
    private static final List<TableUpdateListenerCreator> creators = new CopyOnWriteArrayList<>();
    /**
     * Weak keys let a registry go once its project is no longer referenced. A WeakHashMap is not
     * thread-safe, so it is used only inside the synchronized getRegistry.
     */
    private static final Map<Project, DiagramTableListenersRegistry> registries = new WeakHashMap<>();

    /**
     * Holds the listeners of each table from its first registerRows until unregister.
     */
    private final Map<Table, List<TableUpdateListener>> listeners = new HashMap<>();

    private DiagramTableListenersRegistry()
    {
    }

    /**
     * Registers a kind of listener for every table; a creator of the same listener class replaces
     * the earlier one.
     */
    public static void addListenerCreator(TableUpdateListenerCreator creator)
    {
        // Matching is by listener class, so adding a second creator for the same class keeps only
        // the newest.
        creators.removeIf(c -> c.getListenerClass().equals(creator.getListenerClass()));
        creators.add(creator);
    }

    /**
     * The registry of the table's project.
     */
    public static synchronized DiagramTableListenersRegistry getRegistry(Table table)
    {
        return registries.computeIfAbsent(Project.getProject(table.getDiagramElement()), p -> new DiagramTableListenersRegistry());
    }

    /**
     * Lets the table's listeners follow the rows too; the listeners are made on first use.
     */
    public synchronized void registerRows(Table table, Collection<? extends DiagramTableRow> rows)
    {
        // Creates the listeners only when the table has none yet, using the creators registered at
        // that moment, then gives the rows to each of them.
        listeners.computeIfAbsent(table, t -> {
            List<TableUpdateListener> created = new ArrayList<>();
            creators.forEach(creator -> created.add(creator.createListener(t)));
            return created;
        }).forEach(listener -> listener.addRows(rows));
    }

    public synchronized void unregisterRows(Table table, Collection<? extends DiagramTableRow> rows)
    {
        // Does nothing for a table that has never registered rows.
        listeners.getOrDefault(table, Collections.emptyList()).forEach(listener -> listener.removeRows(rows));
    }

    /**
     * Drops the table's listeners.
     */
    public synchronized void unregister(Table table)
    {
        // Removing the entry first means a later registerRows for the same table creates fresh
        // listeners.
        List<TableUpdateListener> tableListeners = listeners.remove(table);
        if (tableListeners != null)
        {
            tableListeners.forEach(TableUpdateListener::unregister);
        }
    }
}
