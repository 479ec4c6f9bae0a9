/*
 * Holds one process-wide list of toolbar configurators. Plug-ins add to it through the single
 * instance, and each table toolbar setup replays every configurator on its ActionsManager.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.actions.ActionsManager;
import com.quadalin.diagramtable.DTConfigurator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The toolbar configurators that plug-ins add to the tables of every diagram type.
 */
public final class TableActionsConfiguratorsRegistry
{
    private static final TableActionsConfiguratorsRegistry INSTANCE = new TableActionsConfiguratorsRegistry();
    /**
     * A CopyOnWriteArrayList lets configurators be added while another thread is iterating,
     * because forEach walks a snapshot of the list.
     */
    private final List<DTConfigurator> toolbarConfigurators = new CopyOnWriteArrayList<>();

    private TableActionsConfiguratorsRegistry()
    {
    }

    public static TableActionsConfiguratorsRegistry getInstance()
    {
        return INSTANCE;
    }

    public void addTableToolbarConfigurator(DTConfigurator configurator)
    {
        // Duplicates are kept, so a configurator that is added twice configures the manager twice.
        toolbarConfigurators.add(configurator);
    }

    /**
     * Lets the configurators add their actions to the toolbar of a table of the diagram type, in
     * the order they were added.
     */
    public void configureTableToolbarActions(String diagramTypeId, ActionsManager manager)
    {
        toolbarConfigurators.forEach(configurator -> configurator.configure(manager));
    }
}
