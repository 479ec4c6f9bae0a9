/*
 * Configures the selection expansion logic with expand set to false, so the selected rows and
 * their descendants, or all rows, collapse.
 */
package com.quadalin.diagramtable.actions;

/**
 * Collapses the selected rows and all their descendants (every row without a selection).
 */
public class TableCollapseRecursivelyAction extends TableSelectionExpansionAction
{
    public TableCollapseRecursivelyAction()
    {
        super("TABLE_COLLAPSE_RECURSIVELY", createIcon("−−"), false);
    }
}
