// Replacement for JIDE Grids: the height of each row of a table.
package com.jidesoft.grid;

import java.util.Arrays;

public class RowHeights
{
    private final int[] heights;

    public RowHeights(int rowCount, int height)
    {
        heights = new int[rowCount];
        Arrays.fill(heights, height);
    }

    /**
     * @return a copy of the heights, one per row
     */
    public int[] getRowHeights()
    {
        return heights.clone();
    }

    public void setRowHeight(int row, int height)
    {
        heights[row] = height;
    }
}
