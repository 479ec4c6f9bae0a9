/*
 * Collects the annotations for one table cell. Providers register once on the shared instance. For
 * a cell, every provider that accepts the table names target objects, and AnnotationManager is
 * asked for each target's annotations. The caller's filter then picks among them, and duplicates
 * are dropped.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Gives the annotations shown in a table cell: those of every target that the registered target
 * providers give for the cell.
 */
public final class TableCellAnnotationProvider
{
    private static final TableCellAnnotationProvider INSTANCE = new TableCellAnnotationProvider();

    /**
     * Copy-on-write, so providers can be added while getAnnotations is iterating; an iteration
     * sees the list as it was when it started.
     */
    private final List<TableCellAnnotationTargetProvider> targetProviders = new CopyOnWriteArrayList<>();

    public static TableCellAnnotationProvider getInstance()
    {
        return INSTANCE;
    }

    public void addTargetProvider(TableCellAnnotationTargetProvider provider)
    {
        targetProviders.add(provider);
    }

    /**
     * @param filter which annotations to take
     * @return the annotations of the cell, each once
     */
    public Collection<Annotation> getAnnotations(Table table, DiagramTableRow row, PropertyColumn column, Predicate<Annotation> filter)
    {
        // Drops annotations found twice, for example when two providers name the same target, and
        // keeps the order of first finding.
        Set<Annotation> annotations = new LinkedHashSet<>();
        for (TableCellAnnotationTargetProvider provider : targetProviders)
        {
            // Providers are asked in registration order; those that do not accept the table give
            // nothing.
            if (provider.accept(table))
            {
                provider.getAnnotationTargets(table, row, column).forEach(target ->
                        AnnotationManager.getInstance().getAnnotations(target).stream().filter(filter).forEach(annotations::add));
            }
        }
        // The caller gets a new list of its own.
        return new ArrayList<>(annotations);
    }
}
