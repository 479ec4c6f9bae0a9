/*
 * Reads a table's scope from the tags saved on its diagram element through TableSaveLoadManager,
 * reading again on every call rather than caching, so changes to the tags show up at once.
 */
package com.quadalin.diagramtable;

import com.quadalin.magicdraw.ui.diagrams.scope.ScopeSettings;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

import javax.annotation.CheckForNull;

/**
 * The scope of a table as saved in its diagram: the scope elements whose owned elements are the
 * rows, the elements added and excluded by hand, and the query that finds the rows instead.
 */
public class TableScopeSettings implements ScopeSettings
{
    private final Table table;

    public TableScopeSettings(Table table)
    {
        this.table = table;
    }

    public Table getTable()
    {
        return table;
    }

    @Override
    public Collection<Element> getScopeRoots()
    {
        // Read from the scope tag; values that are not elements are left out.
        return TableSaveLoadManager.getScope(table);
    }

    @Override
    public Collection<Element> getAdditionalElements()
    {
        return TableSaveLoadManager.getAdditionalElements(table.getDiagramElement());
    }

    @Override
    public Collection<Element> getExcludedElements()
    {
        return TableSaveLoadManager.getExcludedElements(table.getDiagramElement());
    }

    /**
     * @return true when the scope elements are shown as the top rows of a tree table
     */
    public boolean isShowScopeAsRoot()
    {
        // A missing tag gives false; any text other than "true" in any case also gives false.
        return TableSaveLoadManager.getBoolean(table.getDiagramElement(), "showScopeAsRoot", false);
    }

    /**
     * @return the query that finds the rows, or null when the rows are the scope's owned elements
     */
    @CheckForNull
    public String getQueryExpression()
    {
        Object query = TableSaveLoadManager.getTagValue(table.getDiagramElement(), "query");
        // A null, empty or whitespace-only value, such as "  ", gives null; any other value is
        // returned as its text, untrimmed.
        return query == null || query.toString().isBlank() ? null : query.toString();
    }
}
