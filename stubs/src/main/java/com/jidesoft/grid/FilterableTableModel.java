// Replacement for JIDE Grids: a table model wrapper that shows only the rows of the wrapped model that pass its filters.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class FilterableTableModel extends AbstractTableModel implements IFilterableTableModel
{
    private final TableModel model;
    private final Map<Integer, List<Filter>> filters = new LinkedHashMap<>();
    /**
     * Starts true, so filters take effect at the next refresh; in JIDE the flag starts false until
     * setFiltersApplied(true) is called.
     */
    private boolean filtersApplied = true;
    /** Row of the wrapped model for each shown row, ascending. */
    private int[] rows;
    /** Set by QuickTableFilterField: the columns searched (null: all) and the test of one cell. */
    private int[] quickColumns;
    private BiPredicate<Integer, Integer> quickMatcher;

    public FilterableTableModel(TableModel model)
    {
        this.model = model;
        rows = filterRows();
        model.addTableModelListener(this::sourceChanged);
    }

    /**
     * Whether the column takes part in filters on any column and in the quick filter.
     */
    public boolean isColumnVisible(int column)
    {
        return true;
    }

    @Override
    public void addFilter(int column, Filter filter)
    {
        filters.computeIfAbsent(column, c -> new ArrayList<>()).add(filter);
    }

    /**
     * While false, all rows are shown.
     */
    public void setFiltersApplied(boolean applied)
    {
        filtersApplied = applied;
        refresh();
    }

    @Override
    public void refresh()
    {
        rows = filterRows();
        fireTableDataChanged();
        fireIndexChanged();
    }

    public void addIndexChangeListener(IndexChangeListener listener)
    {
        listenerList.add(IndexChangeListener.class, listener);
    }

    void setQuickFilter(int[] columns, BiPredicate<Integer, Integer> matcher)
    {
        quickColumns = columns;
        quickMatcher = matcher;
    }

    TableModel getActualModel()
    {
        return model;
    }

    int getActualRowAt(int row)
    {
        return row >= 0 && row < rows.length ? rows[row] : -1;
    }

    int getVisualRowAt(int actualRow)
    {
        int index = Arrays.binarySearch(rows, actualRow);
        return index >= 0 ? index : -1;
    }

    /**
     * @return for each row of the wrapped model whether it is shown
     */
    boolean[] getShownRows()
    {
        boolean[] shown = new boolean[model.getRowCount()];
        for (int row = 0; row < shown.length; row++)
        {
            shown[row] = isRowShown(row);
        }
        return shown;
    }

    private boolean isRowShown(int row)
    {
        if (!filtersApplied)
        {
            return true;
        }
        for (Map.Entry<Integer, List<Filter>> entry : filters.entrySet())
        {
            int column = entry.getKey();
            for (Filter filter : entry.getValue())
            {
                IntPredicate filtered = c -> filter.isValueFiltered(model.getValueAt(row, c));
                if (column >= 0 ? filtered.test(column) : columns(null).allMatch(filtered))
                {
                    return false;
                }
            }
        }
        return quickMatcher == null || columns(quickColumns).anyMatch(c -> quickMatcher.test(row, c));
    }

    private IntStream columns(int[] chosen)
    {
        IntStream columns = chosen != null ? IntStream.of(chosen) : IntStream.range(0, model.getColumnCount());
        return columns.filter(c -> c >= 0 && c < model.getColumnCount() && isColumnVisible(c));
    }

    private int[] filterRows()
    {
        boolean[] shown = getShownRows();
        return IntStream.range(0, shown.length).filter(i -> shown[i]).toArray();
    }

    private void sourceChanged(TableModelEvent event)
    {
        int[] old = rows;
        rows = filterRows();
        if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
        {
            fireTableStructureChanged();
        }
        else if (Arrays.equals(old, rows) && event.getType() == TableModelEvent.UPDATE
                && event.getLastRow() != Integer.MAX_VALUE)
        {
            // same rows: only values changed, so the view keeps its selection
            if (rows.length > 0)
            {
                fireTableChanged(new TableModelEvent(this, 0, rows.length - 1, event.getColumn()));
            }
        }
        else
        {
            fireTableDataChanged();
        }
        fireIndexChanged();
    }

    private void fireIndexChanged()
    {
        IndexChangeEvent event = new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED);
        for (IndexChangeListener listener : listenerList.getListeners(IndexChangeListener.class))
        {
            listener.indexChanged(event);
        }
    }

    @Override
    public int getRowCount()
    {
        return rows.length;
    }

    @Override
    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(rows[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(rows[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        model.setValueAt(value, rows[row], column);
    }
}
