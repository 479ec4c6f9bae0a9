// Replacement for JIDE Grids: the invisible root whose children are the top rows of a tree table.
package com.jidesoft.grid;

public class RootExpandableRow extends AbstractExpandableRow
{
    /**
     * The root is always open: its children are the top rows.
     */
    @Override
    public boolean isExpanded()
    {
        return true;
    }
}
