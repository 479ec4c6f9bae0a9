/*
 * Callback through which a table type adds its own actions to a given actions manager.
 */
package com.quadalin.diagramtable;

import com.quadalin.actions.ActionsManager;

/**
 * Adds a table type's own actions to a manager (toolbar or shortcuts).
 */
public interface DTConfigurator
{
    void configure(ActionsManager manager);
}
