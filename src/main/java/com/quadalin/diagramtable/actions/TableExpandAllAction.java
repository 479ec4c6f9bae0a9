/*
 * Binds an expand-all step to the base class: setAllExpanded with true marks every expandable row
 * and its descendants expanded, then refreshes the model once.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.resources.TablesResources;

/**
 * Expands every row of a tree table.
 */
public class TableExpandAllAction extends PropertyTableExpansionAction
{
    public TableExpandAllAction()
    {
        super("TABLE_EXPAND_ALL", TablesResources.getString("TABLE_EXPAND_ALL"), createIcon("+"),
                view -> TableSelectionExpansionAction.setAllExpanded(view, true));
    }
}
