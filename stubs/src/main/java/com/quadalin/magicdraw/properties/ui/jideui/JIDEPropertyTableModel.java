// Stand-in for the host modelling tool's API: a table model whose rows are properties and whose columns are property table columns.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.Row;

import javax.swing.table.AbstractTableModel;

public abstract class JIDEPropertyTableModel extends AbstractTableModel implements ITreeTableModel
{
    /**
     * @return the shown row at the index, or null
     */
    public abstract Property getPropertyAt(int row);

    /**
     * @return the column at the index, or null
     */
    public abstract JIDEPropertyTableColumn getAdditionalColumn(int index);

    @Override
    public Row getRowAt(int rowIndex)
    {
        return getPropertyAt(rowIndex);
    }
}
