/*
 * Pairs a PropertyColumn with the TableColumn of the same column. Both references are fixed when
 * the pair is built and are only handed back by the getters, so code holding one side can reach
 * the other.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import javax.swing.table.TableColumn;

/**
 * A column of a table view: its model column and its view column.
 */
public class ColumnPair
{
    private final PropertyColumn propertyColumn;
    private final TableColumn tableColumn;

    public ColumnPair(PropertyColumn propertyColumn, TableColumn tableColumn)
    {
        this.propertyColumn = propertyColumn;
        this.tableColumn = tableColumn;
    }

    public PropertyColumn getPropertyColumn()
    {
        return propertyColumn;
    }

    public TableColumn getTableColumn()
    {
        return tableColumn;
    }
}
