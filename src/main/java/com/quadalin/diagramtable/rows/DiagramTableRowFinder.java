/*
 * Indexes rows and all their child rows by the list of elements on their path from the top, so a
 * row from one build of a table can be matched to the row with the same path in another build.
 */
package com.quadalin.diagramtable.rows;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Finds, among given rows and their child rows, the row that stands for the same thing as
 * another row: the same element under the same parent elements. Used to find rows again after
 * the rows of a table were made anew.
 */
public class DiagramTableRowFinder
{
    /**
     * Lists compare by their elements in order, so two rows with equal paths share one key.
     */
    private final Map<List<Element>, DiagramTableRow> byPath = new HashMap<>();

    public DiagramTableRowFinder(Collection<? extends DiagramTableRow> rows)
    {
        rows.forEach(this::add);
    }

    private void add(DiagramTableRow row)
    {
        // When paths repeat, the first row added keeps the key; parents are added before their
        // children.
        byPath.putIfAbsent(path(row), row);
        List<DiagramTableRow> children = row.getChildren();
        if (children != null)
        {
            children.forEach(this::add);
        }
    }

    /**
     * The elements of the row and of its parent rows, the topmost first.
     */
    private static List<Element> path(DiagramTableRow row)
    {
        List<Element> path = new ArrayList<>();
        // Climbs parents while they are rows, so the path stops at the first parent that is not a
        // DiagramTableRow, or at none.
        Object current = row;
        while (current instanceof DiagramTableRow)
        {
            // Each parent's elements go in front, so a row showing E under a parent showing [A, B]
            // has the path [A, B, E].
            path.addAll(0, ((DiagramTableRow)current).getAllElements());
            current = ((DiagramTableRow)current).getParent();
        }
        return path;
    }

    public boolean existsRow(DiagramTableRow row)
    {
        return byPath.containsKey(path(row));
    }

    @CheckForNull
    public DiagramTableRow findNestedRow(DiagramTableRow row)
    {
        return byPath.get(path(row));
    }
}
