/*
 * Configures the selection expansion logic with expand set to true, so the selected rows and their
 * descendants, or all rows, expand.
 */
package com.quadalin.diagramtable.actions;

/**
 * Expands the selected rows and all their descendants (every row without a selection).
 */
public class TableExpandRecursivelyAction extends TableSelectionExpansionAction
{
    public TableExpandRecursivelyAction()
    {
        super("TABLE_EXPAND_RECURSIVELY", createIcon("++"), true);
    }
}
