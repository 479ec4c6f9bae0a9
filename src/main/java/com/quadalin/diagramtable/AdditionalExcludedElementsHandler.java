/*
 * Maintains two element lists saved on a table's diagram through TableSaveLoadManager: elements
 * added to the scope by hand and elements taken out of it. Every method reads both lists fresh
 * from the diagram, edits the lists it got and writes back what it changed, so nothing is held
 * between calls. Adding an element drops it from the excluded list, and removing one drops it from
 * the added list, so these methods never leave an element in both. Cleanup drops entries for
 * elements that left their project and, when the table has a scope, excluded entries no longer
 * owned under it.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the elements added to a table's scope by hand ("additionalElements") and those taken
 * out of it ("excludedElements").
 */
public final class AdditionalExcludedElementsHandler
{
    /**
     * Static helpers only; never instantiated.
     */
    private AdditionalExcludedElementsHandler()
    {
    }

    /**
     * Puts the rows' elements into the scope: they are added and no longer excluded.
     */
    public static void addRowElementsToScope(Table table, List<DiagramTableRow> rows)
    {
        Diagram diagram = table.getDiagramElement();
        List<Element> additional = TableSaveLoadManager.getAdditionalElements(diagram);
        List<Element> excluded = TableSaveLoadManager.getExcludedElements(diagram);
        // The contains check keeps the added list free of duplicates, so
        // discardUnusedAdditionalElements can drop an element with a single remove; rows for A and
        // for A again leave A once. This method opens no session of its own, unlike
        // removeElementsFromScope.
        for (DiagramTableRow row : rows)
        {
            if (!additional.contains(row.getElement()))
            {
                additional.add(row.getElement());
            }
            excluded.remove(row.getElement());
        }
        // Both lists are written back even when no row changed them.
        TableSaveLoadManager.setExcludedElements(diagram, excluded);
        TableSaveLoadManager.setAdditionalElements(diagram, additional);
    }

    /**
     * Forgets the added elements whose rows were taken out because they left the model or the scope.
     */
    public static void discardUnusedAdditionalElements(Table table, Collection<DiagramTableRow> removed)
    {
        Diagram diagram = table.getDiagramElement();
        List<Element> additional = TableSaveLoadManager.getAdditionalElements(diagram);
        boolean changed = false;
        for (DiagramTableRow row : removed)
        {
            // The non-short-circuit |= tries every row; changed is true if any element was in the
            // list, and the diagram is written only then.
            changed |= additional.remove(row.getElement());
        }
        if (changed)
        {
            TableSaveLoadManager.setAdditionalElements(diagram, additional);
        }
    }

    /**
     * Forgets the added and excluded elements that left the model, and the excluded ones no
     * longer under a scope element.
     */
    public static void removeDisposedAndOutOfScopeElements(Table table)
    {
        Diagram diagram = table.getDiagramElement();
        // Copied into a hash set so isUnder checks each owner in constant time.
        Set<Element> scope = new HashSet<>(TableSaveLoadManager.getScope(table));
        List<Element> additional = TableSaveLoadManager.getAdditionalElements(diagram);
        List<Element> excluded = TableSaveLoadManager.getExcludedElements(diagram);
        if (additional.removeIf(AdditionalExcludedElementsHandler::isDisposed))
        {
            TableSaveLoadManager.setAdditionalElements(diagram, additional);
        }
        // With an empty scope only disposed elements leave the excluded list; otherwise an element
        // stays only while some owner above it, not the element itself, is a scope element. With
        // scope {P}, excluded X owned by Q owned by P is kept, and excluded Y owned by R outside P
        // is dropped.
        if (excluded.removeIf(e -> isDisposed(e) || !scope.isEmpty() && !isUnder(e, scope)))
        {
            TableSaveLoadManager.setExcludedElements(diagram, excluded);
        }
    }

    /**
     * An element counts as disposed once no project is found for it.
     */
    private static boolean isDisposed(Element element)
    {
        return Project.getProject(element) == null;
    }

    private static boolean isUnder(Element element, Set<Element> scope)
    {
        // Walks the ownership chain up from the direct owner until the root, whose owner is null.
        for (Element owner = element.getOwner(); owner != null; owner = owner.getOwner())
        {
            if (scope.contains(owner))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the rows' elements in row order and hands them to removeElementsFromScope with the
     * same delay flag.
     */
    public static void removeRowElementsFromScope(Table table, Collection<? extends DiagramTableRow> rows, boolean delayed)
    {
        List<Element> elements = new ArrayList<>();
        rows.forEach(row -> elements.add(row.getElement()));
        removeElementsFromScope(table, elements, delayed);
    }

    /**
     * Takes the elements out of the table's scope, in one session: they are excluded and no
     * longer added.
     *
     * @param delayed true to let the scope's update take the rows out, false to take them out now
     */
    public static void removeElementsFromScope(Table table, Collection<Element> elements, boolean delayed)
    {
        Diagram diagram = table.getDiagramElement();
        // Both list edits run inside one session named by the REMOVE_ROWS resource string.
        SessionManager.getInstance().executeInsideSession(Project.getProject(diagram), TablesResources.getString("REMOVE_ROWS"), () ->
        {
            List<Element> additional = TableSaveLoadManager.getAdditionalElements(diagram);
            List<Element> excluded = TableSaveLoadManager.getExcludedElements(diagram);
            additional.removeAll(elements);
            // The stream checks the list as it grows, so an element given twice is added once;
            // elements [A, A] with excluded [] give [A].
            elements.stream().filter(e -> !excluded.contains(e)).forEach(excluded::add);
            TableSaveLoadManager.setAdditionalElements(diagram, additional);
            TableSaveLoadManager.setExcludedElements(diagram, excluded);
        });
        // Rows are removed only after the session has run, when the saved lists already exclude
        // the elements.
        if (!delayed)
        {
            TableRowsHelper.removeRowsFor(elements, table);
        }
    }
}
