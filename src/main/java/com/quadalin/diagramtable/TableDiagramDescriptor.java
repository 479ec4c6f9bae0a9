/*
 * Mutable description of a user-defined table type, read through the overridden accessors of its
 * customizable diagram base class. List setters copy their arguments while list getters return the
 * stored lists themselves, so editing a returned list changes the descriptor but later edits to a
 * list passed in do not. Only the owning plug-in is fixed at construction; the type id starts
 * empty and the names, stereotype and file start null.
 */
package com.quadalin.diagramtable;

import com.quadalin.magicdraw.plugins.PluginDescriptor;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * A table type defined by the user: its id and names, the stereotype applied to its diagrams, the
 * DiagramTable properties it customizes, the types of the elements that become its rows and its
 * columns. It is saved in a file of its own.
 */
public class TableDiagramDescriptor extends AbstractCustomizableDiagramDescriptor
{
    private final PluginDescriptor plugin;
    /**
     * Starts as an empty string rather than null.
     */
    private String diagramTypeId = "";
    @CheckForNull
    private String humanName;
    @CheckForNull
    private String abbreviation;
    @CheckForNull
    private String stereotypeName;
    private List<String> elementTypes = new ArrayList<>();
    private List<String> columnIds = new ArrayList<>();
    private List<String> filterIds = new ArrayList<>();
    private List<String[]> reports = new ArrayList<>();
    @CheckForNull
    private File file;

    public TableDiagramDescriptor(PluginDescriptor plugin)
    {
        this.plugin = plugin;
    }

    public PluginDescriptor getPlugin()
    {
        return plugin;
    }

    @Override
    public String getDiagramTypeId()
    {
        return diagramTypeId;
    }

    @Override
    public void setDiagramTypeId(String diagramTypeId)
    {
        this.diagramTypeId = diagramTypeId;
    }

    /**
     * @return the name shown for the type, or null to show its id
     */
    @CheckForNull
    public String getHumanName()
    {
        return humanName;
    }

    public void setHumanName(@CheckForNull String humanName)
    {
        this.humanName = humanName;
    }

    @CheckForNull
    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(@CheckForNull String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    /**
     * @return the name of the stereotype applied to the type's diagrams besides DiagramTable, or null
     */
    @Override
    @CheckForNull
    public String getStereotypeName()
    {
        return stereotypeName;
    }

    @Override
    public void setStereotypeName(@CheckForNull String stereotypeName)
    {
        this.stereotypeName = stereotypeName;
    }

    /**
     * @return the names of the metaclasses, classifiers or stereotypes whose elements are the rows
     */
    public List<String> getElementTypes()
    {
        // The stored list itself, not a copy.
        return elementTypes;
    }

    @Override
    public void setElementTypes(List<String> elementTypes)
    {
        // Copied, so later changes to the caller's list do not reach the descriptor.
        this.elementTypes = new ArrayList<>(elementTypes);
    }

    /**
     * @return the ids of the columns new tables of the type show, in order
     */
    public List<String> getColumnIds()
    {
        return columnIds;
    }

    @Override
    public void setColumnIds(List<String> columnIds)
    {
        // Copied, so the column order is fixed at the time of the call.
        this.columnIds = new ArrayList<>(columnIds);
    }

    /**
     * @return the ids of the columns whose row filters the type offers
     */
    public List<String> getFilterIds()
    {
        return filterIds;
    }

    public void setFilterIds(List<String> filterIds)
    {
        // Copied, as with the other list setters.
        this.filterIds = new ArrayList<>(filterIds);
    }

    /**
     * @return the reports the report module offers for tables of the type, each {category, report name}
     */
    public List<String[]> getReports()
    {
        return reports;
    }

    public void setReports(List<String[]> reports)
    {
        // Copies the list but not the arrays in it, which stay shared with the caller.
        this.reports = new ArrayList<>(reports);
    }

    /**
     * @return the file the type was read from or saved to, or null before either
     */
    @Override
    @CheckForNull
    public File getFile()
    {
        return file;
    }

    public void setFile(@CheckForNull File file)
    {
        // Only records the file; this class does no file input or output itself.
        this.file = file;
    }
}
