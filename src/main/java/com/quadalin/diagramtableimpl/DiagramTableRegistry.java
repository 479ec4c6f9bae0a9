/*
 * Hands out one registry per project, found from the project of a table's diagram element. Each
 * registry maps its tables to collections of expanded row paths. Callers read and fill the live
 * map returned by getExpandedNodes, and dispose drops a table's entry.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.core.Project;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the tables of one project kept while the project is open: the expanded rows of each
 * table, as row paths.
 */
public final class DiagramTableRegistry
{
    /**
     * A WeakHashMap lets a project's registry go once nothing else holds the project. The map is
     * not thread-safe, which is why getInstance locks it.
     */
    private static final Map<Project, DiagramTableRegistry> REGISTRIES = new WeakHashMap<>();
    private final Map<Table, Collection<String>> expandedNodes = new ConcurrentHashMap<>();

    private DiagramTableRegistry()
    {
    }

    public static DiagramTableRegistry getInstance(Table table)
    {
        Project project = Project.getProject(table.getDiagramElement());
        synchronized (REGISTRIES)
        {
            return REGISTRIES.computeIfAbsent(project, p -> new DiagramTableRegistry());
        }
    }

    public Map<Table, Collection<String>> getExpandedNodes()
    {
        return expandedNodes;
    }

    public void dispose(Table table)
    {
        expandedNodes.remove(table);
    }
}
