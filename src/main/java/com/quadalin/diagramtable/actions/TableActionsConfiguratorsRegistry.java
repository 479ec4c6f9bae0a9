package com.quadalin.diagramtable.actions;

import com.quadalin.actions.ActionsManager;
import com.quadalin.diagramtable.DTConfigurator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The toolbar configurators that plug-ins add to the tables of a diagram type.
 */
public final class TableActionsConfiguratorsRegistry
{
    private static final TableActionsConfiguratorsRegistry INSTANCE = new TableActionsConfiguratorsRegistry();
    private final Map<String, List<DTConfigurator>> toolbarConfigurators = new ConcurrentHashMap<>();

    private TableActionsConfiguratorsRegistry()
    {
    }

    public static TableActionsConfiguratorsRegistry getInstance()
    {
        return INSTANCE;
    }

    public void addTableToolbarConfigurator(String diagramTypeId, DTConfigurator configurator)
    {
        toolbarConfigurators.computeIfAbsent(diagramTypeId, id -> new CopyOnWriteArrayList<>()).add(configurator);
    }

    /**
     * Lets the configurators of the diagram type add their actions, in the order they were added.
     */
    public void configureTableToolbarActions(String diagramTypeId, ActionsManager manager)
    {
        toolbarConfigurators.getOrDefault(diagramTypeId, List.of()).forEach(configurator -> configurator.configure(manager));
    }
}
