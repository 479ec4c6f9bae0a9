/*
 * Hands out one element filter per table diagram, built from the diagram on first request and
 * shared by every later call until removeFilters drops it.
 */
package com.quadalin.diagramtable;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The element filter of each table diagram, made once and dropped with the table.
 */
public final class TableElementFilterCache
{
    private static final Map<Diagram, Predicate<Element>> FILTERS = new ConcurrentHashMap<>();

    private TableElementFilterCache()
    {
    }

    /**
     * @return the filter accepting the elements of the table's row element types
     */
    public static Predicate<Element> getFilter(Table table)
    {
        // computeIfAbsent on the concurrent map builds the filter at most once per diagram even
        // when callers race; the key is the table's diagram element, so tables over one diagram
        // share one filter.
        return FILTERS.computeIfAbsent(table.getDiagramElement(), DefaultTableElementFilter::new);
    }

    public static void removeFilters(Diagram diagram)
    {
        FILTERS.remove(diagram);
    }
}
