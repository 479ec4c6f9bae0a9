/*
 * Keeps, per project, a TableManager that maps each table diagram to its DiagramTableImpl, making
 * a table lazily when the caller allows it and the diagram's type is a table type. Table types
 * come from registerNewTable or from the settings registry, and isTable consults both. The static
 * getTable overloads reach a table from a model element, a presentation element or a Swing
 * component; the component lookup scans every manager's tables. A table not passed to
 * disposeEntity stays in the map along with its diagram.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtableimpl.DiagramTableDescriptor;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.TableSettingsRegistry;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.diagrams.activation.NonSymbolDiagramBuilder;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.CheckForNull;

/**
 * Keeps the tables of one project, one per table diagram, and builds them when asked.
 */
public class TableManager extends NonSymbolDiagramBuilder
{
    /**
     * Weak keys let a project's entry go once nothing else refers to the project; WeakHashMap is
     * not synchronized, so every access locks on the map itself.
     */
    private static final Map<Project, TableManager> MANAGERS = new WeakHashMap<>();
    /**
     * A concurrent set, since registerNewTable and isTable are static and may run on different
     * threads.
     */
    private static final Set<String> TABLE_TYPES = ConcurrentHashMap.newKeySet();
    private final Project project;
    /**
     * Guarded by its own monitor; getTables hands out copies so callers iterate without holding
     * the lock.
     */
    private final Map<Diagram, DiagramTableImpl> tables = new HashMap<>();

    private TableManager(Project project)
    {
        this.project = project;
    }

    public static TableManager getInstance(Project project)
    {
        synchronized (MANAGERS)
        {
            return MANAGERS.computeIfAbsent(project, TableManager::new);
        }
    }

    /**
     * @return the table of the diagram; when there is none and autoCreate is true, a new table
     * for a table diagram, else null
     */
    @Override
    @CheckForNull
    public DiagramTableImpl getBuildEnabledDiagram(Diagram diagram, boolean autoCreate)
    {
        synchronized (tables)
        {
            DiagramTableImpl table = tables.get(diagram);
            // A table is made only when asked to and when the diagram's presentation element has a
            // table type; when project.getDiagram gives null, isTable is false and null comes
            // back.
            if (table == null && autoCreate && isTable(project.getDiagram(diagram)))
            {
                table = new DiagramTableImpl(diagram);
                tables.put(diagram, table);
            }
            return table;
        }
    }

    /**
     * Forgets the table of the diagram; called when the table is disposed.
     */
    public void disposeEntity(Diagram diagram)
    {
        synchronized (tables)
        {
            tables.remove(diagram);
        }
    }

    private List<DiagramTableImpl> getTables()
    {
        synchronized (tables)
        {
            return new ArrayList<>(tables.values());
        }
    }

    /**
     * Makes the diagrams of the type tables, and registers the type, made from its settings, with
     * the application.
     */
    public static void registerNewTable(String diagramTypeId)
    {
        // The id is recorded before the settings lookup, so isTable recognises the type even when
        // no settings exist and nothing is added to the application.
        TABLE_TYPES.add(diagramTypeId);
        TableSettings<?> settings = TableSettingsRegistry.getInstance().getSettings(diagramTypeId);
        if (settings != null)
        {
            Application.getInstance().addNewDiagramType(new DiagramTableDescriptor(settings));
        }
    }

    public static boolean isTable(@CheckForNull DiagramPresentationElement diagram)
    {
        if (diagram == null)
        {
            return false;
        }
        String type = diagram.getDiagramType().getType();
        return TABLE_TYPES.contains(type) || TableSettingsRegistry.getInstance().getSettings(type) != null;
    }

    /**
     * @return the existing table of the diagram element, or null
     */
    @CheckForNull
    public static Table getTable(@CheckForNull Element diagram)
    {
        // Anything that is not a Diagram, null included, or a diagram with no project gives null;
        // autoCreate is false, so this never creates a table.
        Project project = diagram instanceof Diagram ? Project.getProject(diagram) : null;
        return project != null ? getInstance(project).getBuildEnabledDiagram((Diagram)diagram, false) : null;
    }

    @CheckForNull
    public static Table getTable(@CheckForNull DiagramPresentationElement diagram)
    {
        return diagram != null ? getTable(diagram.getDiagram()) : null;
    }

    /**
     * @return the table whose view is the component or holds it, or null
     */
    @CheckForNull
    public static Table getTable(@CheckForNull Component component)
    {
        List<TableManager> managers;
        synchronized (MANAGERS)
        {
            // The managers are copied under the lock and the scan then runs without it.
            managers = new ArrayList<>(MANAGERS.values());
        }
        // Walks from the component up its parent chain and tests each ancestor against every
        // table's view by identity, so the nearest enclosing view wins; the cost grows with
        // ancestors times tables.
        for (Component c = component; c != null; c = c.getParent())
        {
            for (TableManager manager : managers)
            {
                for (DiagramTableImpl table : manager.getTables())
                {
                    if (table.getPropertyTable() == c)
                    {
                        return table;
                    }
                }
            }
        }
        return null;
    }

    @CheckForNull
    public static DiagramPresentationElement getDiagram(Table table)
    {
        Project project = Project.getProject(table.getDiagramElement());
        return project != null ? project.getDiagram(table.getDiagramElement()) : null;
    }

    /**
     * @return the table of the diagram, made when there is none yet
     */
    @CheckForNull
    public static Table getExistingOrCreate(Diagram diagram)
    {
        // Unlike getTable, passes autoCreate true; the result is still null when the diagram is
        // not of a table type.
        return getInstance(Project.getProject(diagram)).getBuildEnabledDiagram(diagram, true);
    }
}
