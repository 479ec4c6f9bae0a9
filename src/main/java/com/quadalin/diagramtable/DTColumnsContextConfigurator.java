/*
 * Callback that adds header menu actions for the column with the given id to the manager.
 */
package com.quadalin.diagramtable;

import com.quadalin.actions.ActionsManager;

/**
 * Adds the header menu entries for one column of a table.
 */
public interface DTColumnsContextConfigurator
{
    void configure(Table table, ActionsManager manager, String columnId);
}
