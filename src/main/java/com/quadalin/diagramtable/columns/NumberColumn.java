/*
 * Computes the row-number text by walking from a row up through its parents. Each level adds its
 * one-based index among its siblings. Rows with no parent are numbered by their place in the table
 * model's original root list. If any level cannot be found, the number is empty.
 */
package com.quadalin.diagramtable.columns;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Property;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.util.List;

/**
 * The row-number column: each row's number among its siblings, after the number of its parent
 * row in a tree ("2.1" is the first child of the second row).
 */
public class NumberColumn extends DiagramTableColumn
{
    public static final String ID = "ELEMENT_NUMBER";

    /**
     * Needed only to find the root rows of the table's view.
     */
    private final Table table;

    public NumberColumn(Table table)
    {
        super(ID, "#");
        this.table = table;
    }

    public static boolean isNumberColumn(String columnId)
    {
        return ID.equals(columnId);
    }

    public static boolean isNumberColumn(MultiplePropertyTable view, int viewColumn)
    {
        return ColumnHelper.getPropertyColumn(view, viewColumn) instanceof NumberColumn;
    }

    @Override
    public Object getValue(Property row)
    {
        StringBuilder number = new StringBuilder();
        // Builds the number from the row upwards, prepending each level. For the first child
        // (index 0) of the second root (index 1), the number is "1" first, then "2." is added in
        // front, giving "2.1".
        for (Property node = row; node != null; )
        {
            Expandable parent = node.getParent();
            int index = parent != null ? parent.getChildIndex(node) : getRootIndex(node);
            // A row that is not found at any level gets no number.
            if (index < 0)
            {
                return "";
            }
            number.insert(0, number.length() == 0 ? String.valueOf(index + 1) : (index + 1) + ".");
            // The walk stops at a parent that is not a Property, or at a root.
            node = parent instanceof Property ? (Property) parent : null;
        }
        return number.toString();
    }

    private int getRootIndex(Property row)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // Without a built view, root rows cannot be numbered, so their numbers are empty.
        if (view == null)
        {
            return -1;
        }
        List<?> roots = view.getMultiplePropertyTableModel().getOriginalProperties();
        return roots.indexOf(row);
    }

    @Override
    public boolean isFilterable()
    {
        // Row numbers are left out of the quick filter.
        return false;
    }
}
