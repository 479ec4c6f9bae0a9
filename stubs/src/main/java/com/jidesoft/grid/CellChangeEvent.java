// Replacement for JIDE Grids: the event of a cell editor starting on a cell.
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent
{
    private final int row;
    private final int column;

    /**
     * @param row    the row of the table's property model
     * @param column the model column
     */
    public CellChangeEvent(Object source, int row, int column)
    {
        super(source);
        this.row = row;
        this.column = column;
    }

    public int getRow()
    {
        return row;
    }

    public int getColumn()
    {
        return column;
    }
}
