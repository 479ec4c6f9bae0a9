// Replacement for JIDE Grids: maps row and column indices through the filter models wrapped around a table model.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public final class TableModelWrapperUtils
{
    private TableModelWrapperUtils()
    {
    }

    /**
     * @return the innermost model under the filter models, or the model itself when not wrapped
     */
    public static TableModel getActualTableModel(TableModel model)
    {
        // Only FilterableTableModel layers are unwrapped in this stub; JIDE unwraps every
        // TableModelWrapper, sortable ones included.
        while (model instanceof FilterableTableModel)
        {
            model = ((FilterableTableModel) model).getActualModel();
        }
        return model;
    }

    /**
     * @return the row of the innermost model shown at the row of the given model, -1 if none
     */
    public static int getActualRowAt(TableModel model, int row)
    {
        while (model instanceof FilterableTableModel && row >= 0)
        {
            row = ((FilterableTableModel) model).getActualRowAt(row);
            model = ((FilterableTableModel) model).getActualModel();
        }
        return row;
    }

    /**
     * @return the row of the given model showing the row of the innermost model, -1 when hidden
     */
    public static int getVisualRowAt(TableModel model, int actualRow)
    {
        if (model instanceof FilterableTableModel)
        {
            int row = getVisualRowAt(((FilterableTableModel) model).getActualModel(), actualRow);
            return row < 0 ? -1 : ((FilterableTableModel) model).getVisualRowAt(row);
        }
        return actualRow;
    }

    /**
     * The filter models hide rows, never columns, so a column keeps its index through them.
     */
    public static int getActualColumnAt(TableModel model, int column)
    {
        // The model argument is ignored here; JIDE maps the column through column wrappers.
        return column;
    }
}
