// Stand-in for the host modelling tool's API: the tool's own kind of actions category.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsCategory;

import javax.annotation.CheckForNull;

public class MDActionsCategory extends ActionsCategory
{
    public MDActionsCategory()
    {
    }

    public MDActionsCategory(@CheckForNull String id, @CheckForNull String name)
    {
        super(id, name);
    }
}
