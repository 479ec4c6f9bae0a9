// Stand-in for the host modelling tool's API: the model of a property table: a tree of rows (one per element) shown flattened, the children of expanded rows below their parent, and one column per property.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.RootExpandableRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiplePropertyTableModel<T extends MultipleProperty> extends JIDEPropertyTableModel
{
    private final RootExpandableRow root = new RootExpandableRow();
    private final List<PropertyColumn> columns = new ArrayList<>();
    private List<Property> shownRows = new ArrayList<>();

    public MultiplePropertyTableModel()
    {
        columns.addAll(Arrays.asList(createColumns()));
    }

    /**
     * @return the columns the model starts with
     */
    protected PropertyColumn[] createColumns()
    {
        return new PropertyColumn[0];
    }

    public void addColumn(int index, PropertyColumn column)
    {
        columns.add(index, column);
        fireTableStructureChanged();
    }

    public int getAdditionalColumnsCount()
    {
        return columns.size();
    }

    @Override
    public PropertyColumn getAdditionalColumn(int index)
    {
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    /**
     * @return the index of the column shown at the table model column
     */
    protected int convertIndexOfTableColumnToAdditionalColumn(int index)
    {
        return index;
    }

    /**
     * The top rows, the model's own list; changes take effect with {@link #setOriginalProperties(List)}.
     */
    @SuppressWarnings("unchecked")
    public List<T> getOriginalProperties()
    {
        return (List<T>) root.getChildren();
    }

    public void setOriginalProperties(List<T> properties)
    {
        root.setChildren(properties);
        refresh();
    }

    /**
     * Sets the top rows again from their present list, e.g. after a row moved among its siblings.
     */
    public void reloadProperties()
    {
        setOriginalProperties(new ArrayList<>(getOriginalProperties()));
    }

    /**
     * @return a list of the shown rows, each expanded row followed by its shown descendants
     */
    public List<T> getProperties()
    {
        return getProperties(false);
    }

    /**
     * @param includeCollapsed true for all rows of the tree, the descendants of collapsed rows too
     */
    @SuppressWarnings("unchecked")
    public List<T> getProperties(boolean includeCollapsed)
    {
        if (includeCollapsed)
        {
            List<Property> rows = new ArrayList<>();
            addRows(root, rows, true);
            return (List<T>) (List<?>) rows;
        }
        return (List<T>) (List<?>) new ArrayList<>(shownRows);
    }

    /**
     * Shows the rows of the tree as they are now expanded.
     */
    public void refresh()
    {
        List<Property> rows = new ArrayList<>();
        addRows(root, rows, false);
        shownRows = rows;
        fireTableDataChanged();
        IndexChangeEvent event = new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED);
        Arrays.stream(getIndexChangeListeners()).forEach(listener -> listener.indexChanged(event));
    }

    private static void addRows(Expandable parent, List<Property> rows, boolean includeCollapsed)
    {
        for (Object child : parent.getChildren())
        {
            rows.add((Property) child);
            if (includeCollapsed || ((Property) child).isExpanded())
            {
                addRows((Property) child, rows, includeCollapsed);
            }
        }
    }

    public void addIndexChangeListener(IndexChangeListener listener)
    {
        listenerList.add(IndexChangeListener.class, listener);
    }

    public void removeIndexChangeListener(IndexChangeListener listener)
    {
        listenerList.remove(IndexChangeListener.class, listener);
    }

    public IndexChangeListener[] getIndexChangeListeners()
    {
        return listenerList.getListeners(IndexChangeListener.class);
    }

    @Override
    public Property getPropertyAt(int row)
    {
        return row >= 0 && row < shownRows.size() ? shownRows.get(row) : null;
    }

    @Override
    public int getRowCount()
    {
        return shownRows.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.size();
    }

    @Override
    public String getColumnName(int column)
    {
        PropertyColumn propertyColumn = getAdditionalColumn(convertIndexOfTableColumnToAdditionalColumn(column));
        return propertyColumn != null ? propertyColumn.getColumnName() : "";
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        PropertyColumn propertyColumn = getAdditionalColumn(convertIndexOfTableColumnToAdditionalColumn(column));
        Property property = getPropertyAt(row);
        return propertyColumn != null && property != null ? propertyColumn.getValue(property) : null;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        Property property = getPropertyAt(row);
        return property != null && Boolean.TRUE.equals(isColumnCellEditable(property, column));
    }

    /**
     * @return whether the row's cell in the column can be edited, null when the column has no
     * value for the row
     */
    protected Boolean isColumnCellEditable(Property row, int column)
    {
        PropertyColumn propertyColumn = getAdditionalColumn(convertIndexOfTableColumnToAdditionalColumn(column));
        Object value = propertyColumn != null ? propertyColumn.getValue(row) : null;
        return value instanceof PropertyValue ? ((PropertyValue) value).getProperty().isEditable() : null;
    }

    /**
     * Applies the value to the row's property of the column, and so to the row's element.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        PropertyColumn propertyColumn = getAdditionalColumn(convertIndexOfTableColumnToAdditionalColumn(column));
        Property property = getPropertyAt(row);
        if (propertyColumn != null && property != null)
        {
            propertyColumn.setValue(property, value);
            fireTableRowsUpdated(row, row);
        }
    }
}
