// Replacement for JIDE Grids: a table model that hides the rows failing its filters.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Declares only these two methods, unlike JIDE's interface, which has many more.
 */
public interface IFilterableTableModel extends TableModel
{
    /**
     * Adds a filter for a column of the wrapped model; a negative column means any column: the row
     * is hidden only when the filter hides the values of all of its columns.
     */
    void addFilter(int column, Filter filter);

    /**
     * Applies the filters again, e.g. after a filter changed.
     */
    void refresh();
}
