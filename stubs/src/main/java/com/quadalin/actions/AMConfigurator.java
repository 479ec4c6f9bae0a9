// Stand-in for the host modelling tool's API: a configurator that adds actions to an ActionsManager.
package com.quadalin.actions;

public interface AMConfigurator
{
    void configure(ActionsManager manager);

    /** Configurators of one kind run in ascending priority order. */
    int getPriority();
}
