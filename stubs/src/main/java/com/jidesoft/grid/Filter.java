// Replacement for JIDE Grids: a filter of cell values for a filterable table model.
package com.jidesoft.grid;

public interface Filter
{
    /**
     * @return true when a row whose cell in the filter's column holds the value is to be hidden
     */
    boolean isValueFiltered(Object value);
}
