// Replacement for JIDE Grids: a table model that gives a style for each cell.
package com.jidesoft.grid;

public interface StyleModel
{
    /**
     * @param row    a row of this model
     * @param column a column of this model
     * @return the style, or null for none
     */
    CellStyle getCellStyleAt(int row, int column);

    /**
     * @return false when the model gives no styles at all
     */
    boolean isCellStyleOn();
}
