/*
 * Binds a collapse-all step to the base class: setAllExpanded with false marks every expandable
 * row collapsed and refreshes the model once.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.resources.TablesResources;

/**
 * Collapses every row of a tree table.
 */
public class TableCollapseAllAction extends PropertyTableExpansionAction
{
    public TableCollapseAllAction()
    {
        super("TABLE_COLLAPSE_ALL", TablesResources.getString("TABLE_COLLAPSE_ALL"), createIcon("−"),
                view -> TableSelectionExpansionAction.setAllExpanded(view, false));
    }
}
