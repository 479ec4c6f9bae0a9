// Stand-in for the host modelling tool's API: base of shortcut configurators that apply to any diagram.
package com.quadalin.magicdraw.ui.actions;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;

public abstract class AnyDiagramShortcutsConfigurator implements AMConfigurator
{
    @Override
    public int getPriority()
    {
        return 0;
    }

    /** Adds the shortcut actions every diagram has; in the stand-in that is the COPY action (a6). */
    protected void configureCommonActions(ActionsManager manager, String diagramTypeId)
    {
        ActionsCategory edit = new ActionsCategory("EDIT", "Edit");
        edit.addAction(new a6());
        manager.addCategory(edit);
    }
}
