// Replacement for JIDE Grids: a row of a property table.
package com.jidesoft.grid;

public abstract class Property extends AbstractExpandableRow
{
    /**
     * A category row only groups other rows and shows no values; the property tables here have
     * none, so rows are value rows unless a subclass says otherwise.
     */
    public boolean isCategoryRow()
    {
        return false;
    }
}
