// Replacement for JIDE Grids: a filterable model over tree rows that also keeps the parent rows of the rows it shows.
package com.jidesoft.grid;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel extends FilterableTableModel
{
    public FilterableTreeTableModel(TableModel model)
    {
        super(model);
    }

    @Override
    boolean[] getShownRows()
    {
        boolean[] shown = super.getShownRows();
        TableModel source = getActualModel();
        TableModel actual = TableModelWrapperUtils.getActualTableModel(source);
        if (actual instanceof ITreeTableModel)
        {
            Row[] rows = new Row[shown.length];
            Map<Row, Integer> indices = new IdentityHashMap<>();
            for (int row = 0; row < shown.length; row++)
            {
                rows[row] = ((ITreeTableModel) actual).getRowAt(TableModelWrapperUtils.getActualRowAt(source, row));
                indices.put(rows[row], row);
            }
            for (int row = 0; row < shown.length; row++)
            {
                for (Expandable parent = shown[row] && rows[row] != null ? rows[row].getParent() : null; parent != null;
                        parent = parent.getParent())
                {
                    Integer index = indices.get(parent);
                    if (index != null)
                    {
                        shown[index] = true;
                    }
                }
            }
        }
        return shown;
    }
}
