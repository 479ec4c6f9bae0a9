/*
 * Reads and writes a table's view options as tags of its diagram, through TableSaveLoadManager.
 * Setters write inside a model session named from the resources, then reset the table's cache
 * entry for the tag. The wrapText and limitRowHeight getters go through TableCache, so they read
 * the tag once until resetCachedObjects or a setter clears it.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The view state of a table kept in its diagram: display mode, wrapped text, limited row
 * height, and the column ids with their widths. Wrapped text and limited row height are cached per
 * table until their tag changes.
 */
public final class TableViewStateHandler
{
    private static final TableViewStateHandler INSTANCE = new TableViewStateHandler();
    /**
     * These names are both the tags and the TableCache keys, which lets save and
     * resetCachedObjects clear entries by tag.
     */
    private static final String[] CACHED = {"wrapText", "limitRowHeight"};

    private TableViewStateHandler()
    {
    }

    /**
     * The table is not used; every call returns the one shared instance.
     */
    public static TableViewStateHandler getInstance(Table table)
    {
        return INSTANCE;
    }

    /**
     * @return the display mode name: "List", "Tree" or "Compact tree"; tables with a hierarchy
     * show a tree when none is saved, others a list
     */
    public String getDisplayMode(Table table)
    {
        // Read from the tag each time: a change of the mode is handled (the rows rebuilt) before
        // cached values are reset.
        Object value = TableSaveLoadManager.getTagValue(table.getDiagramElement(), "displayMode");
        if (value != null)
        {
            // A saved enumeration literal gives its name; any other value, such as a plain string,
            // gives its text.
            return value instanceof NamedElement ? ((NamedElement)value).getName() : value.toString();
        }
        return TableRowState.hasHierarchy(table) ? "Tree" : "List";
    }

    /**
     * Saves the display mode, as the literal of the profile's display mode enumeration.
     */
    public void setDisplayMode(Table table, String mode)
    {
        Diagram diagram = table.getDiagramElement();
        Object value = mode;
        // When no literal has the mode's name, the string itself is saved.
        for (EnumerationLiteral literal : MagicDrawProfile.getInstance(diagram).getTableDisplayMode().getOwnedLiteral())
        {
            if (mode.equals(literal.getName()))
            {
                value = literal;
            }
        }
        save(table, "DISPLAY_MODE", "displayMode", value);
    }

    public boolean isWrapText(Table table)
    {
        // Without a saved tag, text is wrapped (the default is true).
        return TableCache.getValue(table, "wrapText", () -> TableSaveLoadManager.getBoolean(table.getDiagramElement(), "wrapText", true));
    }

    public void setWrapText(Table table, boolean wrap)
    {
        save(table, "TABLE_WRAP_TEXT", "wrapText", wrap);
    }

    public boolean isLimitRowHeight(Table table)
    {
        // Without a saved tag, row height is not limited (the default is false).
        return TableCache.getValue(table, "limitRowHeight", () -> TableSaveLoadManager.getBoolean(table.getDiagramElement(), "limitRowHeight", false));
    }

    public void setLimitRowHeight(Table table, boolean limit)
    {
        save(table, "TABLE_LIMIT_ROW_HEIGHT", "limitRowHeight", limit);
    }

    /**
     * Saves the columns in the map's order, each with its unzoomed width (-1 for none).
     */
    public void setColumnIDsAndWidths(Table table, Map<String, Integer> columns)
    {
        Project project = Project.getProject(table.getDiagramElement());
        // Both lists are written in one session, and entries at the same index belong together.
        // For example, {name=120, type=-1} gives ids [name, type] and widths [120, -1].
        SessionManager.getInstance().executeInsideSession(project, TablesResources.getString("SET_COLUMNS"), () ->
        {
            TableSaveLoadManager.setTagValue(table.getDiagramElement(), "columnIds", new ArrayList<>(columns.keySet()));
            TableSaveLoadManager.setTagValue(table.getDiagramElement(), "columnWidth", new ArrayList<>(columns.values()));
        });
    }

    /**
     * Forgets the cached values of the table when its diagram is among the changed elements.
     */
    public void resetCachedObjects(Table table, Collection<? extends Element> changed)
    {
        // Only a change of the diagram itself, where the tags are kept, clears the cache; changes
        // to other elements leave it.
        if (changed.contains(table.getDiagramElement()))
        {
            for (String key : CACHED)
            {
                TableCache.reset(table, key);
            }
        }
    }

    private static void save(Table table, String sessionKey, String tag, Object value)
    {
        Project project = Project.getProject(table.getDiagramElement());
        SessionManager.getInstance().executeInsideSession(project, TablesResources.getString(sessionKey),
                () -> TableSaveLoadManager.setTagValue(table.getDiagramElement(), tag, value));
        // Cleared after the write so the next getter rereads the new tag. For displayMode, no
        // cache entry is ever read.
        TableCache.reset(table, tag);
    }
}
