// Replacement for JIDE Grids: the header of a table whose rows can be sorted by its columns (the sorting is done by the table's model and its header listeners).
package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends JTableHeader
{
    public SortableTableHeader(TableColumnModel columnModel)
    {
        // Clicking does not sort here, unlike JIDE.
        super(columnModel);
    }
}
