/*
 * Supplies the cells of a diagram table whose rows are DiagramTableRow objects. At construction
 * the model builds its columns from the owning table's settings, drops the saved hidden ones and
 * merges in number columns. Reads go through those columns, found by the view column's model
 * index. Each visible cell shares one style whose overlay painter hands painting to the
 * TableStyleProvidersManager. Sorting also reorders the children of expanded rows. Edits reach the
 * superclass only when the cell still shows the edited property and its value has actually
 * changed.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.CellPainter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.StyleModel;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.TableReceiver;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.columns.NumberColumn;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.styling.TableStyleProvidersManager;
import com.quadalin.generictable.GenericTableManager;
import com.quadalin.magicdraw.properties.ValueSpecificationProperty;
import com.quadalin.magicdraw.properties.ui.jideui.JIDEPropertyTableColumn;
import com.quadalin.magicdraw.properties.ui.jideui.MultipleProperty;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.list.ValueSpecificationPropertyColumn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.CheckForNull;
import javax.swing.table.TableColumn;

/**
 * Backing model for the {@link DiagramTableImpl} with {@link DiagramTableRow} rows.
 * </br>
 * Values are taken from the additional columns, see {@link #getValueAt(int, int)}.
 * </br>
 * Cells are painted over by the {@link TableStyleProvidersManager}.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableModel extends MultiSortableMultiplePropertyTableModel<DiagramTableRow> implements StyleModel
{
    /**
     * Column ID for Name column
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static final String NAME_COLUMN_ID = GenericTableManager.getColumnIDByPropertyName("name");

    /** The table owning this model. Columns are built from it by {@link #buildColumns()}, 
     * {@link #createColumns()} creates none. */
    private DiagramTableImpl context;

    /** Cell style whose overlay painter paints cells by the {@link TableStyleProvidersManager}. */
    private CellStyle overlayCellStyle = new CellStyle();

    /**
     * Creates {@link DiagramTableModel} instance.
     * @param context the context instance
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableModel(DiagramTableImpl context)
    {
        super();
        // The context must be assigned before buildColumns runs, because buildColumns reads the
        // saved column state and settings from it.
        this.context = context;
        PropertyColumn[] columns = buildColumns();
        // Columns are added at indices 0 to n-1 in build order, so a column's position in the
        // array becomes its model index.
        for(int i = 0; i < columns.length; i++)
        {
            addColumn(i, columns[i]);
        }
        // A single painter instance serves every cell, since getCellStyleAt returns the same
        // overlayCellStyle for all valid cells.
        overlayCellStyle.setOverlayCellPainter(new CellPainter() {
            @Override
            public void paint(Graphics graphics, Component table, int rowIndex, int columnIndex, 
                    Rectangle cellRect, Object value) {
                if (table instanceof MultiplePropertyTable) {
                    // Negative indices, such as those passed for non-cell areas, are skipped, so
                    // nothing is painted for them.
                    if (rowIndex > -1 && columnIndex > -1) {
                        MultiplePropertyTable diagramTable = (MultiplePropertyTable) table;
                        Property row = diagramTable.getPropertyAt(rowIndex);
                        if (row instanceof DiagramTableRow) {
                            DiagramTableRow diagramRow = (DiagramTableRow) row;
                            // The painter receives a view column index; it is mapped to the model
                            // index because the user can reorder columns in the view.
                            int columnIndexAtModel = diagramTable.getColumnModel().
                                    getColumn(columnIndex).getModelIndex();
                            PropertyColumn column = getAdditionalColumn(columnIndexAtModel);
                            // getAdditionalColumn can return null for an index without a column;
                            // such cells keep their plain rendering.
                            if (column != null) {
                                TableStyleProvidersManager.getInstance()
                                        .paintCell(DiagramTableModel.this.context, diagramRow, column, graphics, cellRect);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the table column index for {@link #NAME_COLUMN_ID}.
     * @return column index or -1 if column do not exists
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public int findNameColumnIndex()
    {
        // getColumnCount is the additional column count, so i runs over model indices; the first
        // matching column wins.
        for(int i = 0; i < getColumnCount(); i++)
        {
            PropertyColumn modelColumn = getAdditionalColumn(i);
            if(modelColumn != null && isNameColumnId(modelColumn.getId()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Check if the specified columnId is a {@link #NAME_COLUMN_ID}.
     * @param columnId the column ID to check
     * @return true when the column has been found, otherwise false
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isNameColumnId(String columnId)
    {
        // The columnId must not be null, because it is the receiver of equals.
        return columnId.equals(NAME_COLUMN_ID);
    }

    /**
     * Indicates if a table model contains a static {@link #NAME_COLUMN_ID} column.
     * @return true if a model contains a {@link #NAME_COLUMN_ID} column, otherwise false.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean hasNameColumn()
    {
        return findNameColumnIndex() > -1;
    }

    @Override
    public int getColumnCount()
    {
        // Only additional columns are counted; createColumns contributes none, so every column of
        // this model comes from buildColumns.
        return getAdditionalColumnsCount();
    }

    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected int convertIndexOfTableColumnToAdditionalColumn(int index)
    {
        // Table column indices and additional column indices are the same here, so the index is
        // returned unchanged.
        return index;
    }

    @Override
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void sort(List<DiagramTableRow> elements, Comparator<MultipleProperty> comparator)
    {
        // The superclass orders the top-level list, and then the children of each expanded row are
        // ordered with the same comparator.
        super.sort(elements, comparator);
        sortChildren(elements, comparator);
    }

    /**
     * Sort children recursively
     * 
     * @param children the children to sort
     * @param comparator valid comparator instance 
     */
    private static void sortChildren(Iterable<DiagramTableRow> children, Comparator<MultipleProperty> comparator)
    {
        for(DiagramTableRow row : children)
        {
            // Collapsed rows are not descended into, so their subtrees keep their previous order
            // until they are expanded and sorted again.
            if(row.isExpanded())
            {
                List<DiagramTableRow> childTableRows = row.getChildren();
                if(childTableRows != null)
                {
                    // Lists of zero or one child skip sorting and setChildren, but recursion still
                    // continues into the single child.
                    if (childTableRows.size() > 1) {
                        childTableRows.sort(comparator);
                        row.setChildren(childTableRows);
                    }
                    sortChildren(childTableRows, comparator);
                }
            }
        }
    }

    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected PropertyColumn[] createColumns()
    {
        // Returns an empty array, because all columns are built from the context in the
        // constructor.
        return new PropertyColumn[0];
    }

    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected PropertyColumn[] buildColumns()
    {
        // Both lists are read from the table's diagram element, so the saved order and saved
        // hidden set decide what is built.
        List<String> columnOrdering = TableSaveLoadManager.getColumnOrderingIds(context.getDiagramElement());
        List<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(context.getDiagramElement());
        // The settings return columns in the saved order, and any column whose ID is in the hidden
        // list is removed. For example, with hidden IDs ["a"], a column with ID "a" is dropped.
        List<PropertyColumn> columns = Stream.of(
            context.getSettings().getPropertyColumns(context, Collections.unmodifiableList(columnOrdering)))
                .filter((c) -> !hiddenColumns.contains(c.getId())).collect(Collectors.toList());
        // provide access to the table for the columns that need it
        columns.stream().filter(c -> c instanceof TableReceiver)
                .forEach(c -> ((TableReceiver) c).setTable(context));
        // initialize columns before usages
        columns.stream().filter(c -> c instanceof DiagramTableColumn)
                .forEach(c -> ((DiagramTableColumn) c).initialize(context, this));
        // The predicate given to ColumnHelper reports whether any remaining column has a number
        // column ID.
        List<NumberColumn> numberColumns = ColumnHelper.createNumberColumns(context,
                (table) -> columns.stream().anyMatch((c -> NumberColumn.isNumberColumn(c.getId()))));
        // Number columns are merged only when some were created; otherwise the filtered list is
        // used as it is.
        List<PropertyColumn> allColumns = !numberColumns.isEmpty() ? ColumnHelper.mergeNumberColumns(numberColumns, columns) : columns;
        return allColumns.toArray(new PropertyColumn[0]);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Here columnIndex is a view index, resolved through the view's column model. Without a
        // view, or with a negative index, the superclass answers instead.
        if (context.getTableView() != null && rowIndex > -1 && columnIndex > -1) {
            TableColumn tableColumn = context.getTableView().getColumnModel().getColumn(columnIndex);
            // A collapsed column with zero width yields an empty string, and its column value is
            // never read.
            if(tableColumn.getWidth() <= 0)
            {
                return "";
            }

            Property property = getPropertyAt(rowIndex);
            // Category rows, and cells without a column at the model index, fall through to the
            // superclass value.
            if (property != null && !property.isCategoryRow()) {
                JIDEPropertyTableColumn column = getAdditionalColumn(tableColumn.getModelIndex());
                if (column != null) {
                    return column.getValue(getPropertyAt(rowIndex));
                }
            }
        }
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    @CheckForNull
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected Boolean isColumnCellEditable(Property row, int columnIndex)
    {
        // Rows that are not real are never editable. Other rows are decided by the superclass,
        // which may return null.
        if(row instanceof DiagramTableRow && !((DiagramTableRow)row).isReal())
        {
            return false;
        }
        return super.isColumnCellEditable(row, columnIndex);
    }

    @CheckForNull
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        // The same style instance is returned for every valid cell. The result is null before the
        // table view exists or for negative indices.
        if (context.getTableView() != null && rowIndex > -1 && columnIndex > -1) {
            return overlayCellStyle;
        }
        return null;
    }

    @Override
    public boolean isCellStyleOn() {
        // Always returns true so that the table keeps asking getCellStyleAt, which is what
        // installs the overlay painter.
        return true;
    }

    @Override
    public void setValueAt(Object aValue, final int rowIndex, final int columnIndex)
    {
        // Rows of this model are cast to DiagramTableRow, so any other Property type at this index
        // fails the cast.
        DiagramTableRow row = (DiagramTableRow) getPropertyAt(rowIndex);
        if(row != null && !row.isCategoryRow())
        {
            // columnIndex is a model index here and selects the additional column directly.
            final PropertyColumn column = getAdditionalColumn(columnIndex);
            if (column != null) {
                // The edit body is passed to executeForCreatedTable together with Runnable::run as
                // the executor argument.
                TableUtils.executeForCreatedTable(
                    context,
                    Runnable::run,
                    table -> {
                    // The PropertyValue lookup reads cells by view position, so the model index is
                    // converted first.
                    int viewColumnIndex = table.convertColumnIndexToView(columnIndex);
                    PropertyValue value = findPropertyValue(aValue, rowIndex, viewColumnIndex);
                    if (value != null) {
                        // skip if the cell does not show the property of this value
                        if (!isCurrentValue(rowIndex, viewColumnIndex, value)) {
                          return;
                        }
                        com.quadalin.magicdraw.properties.Property property = value.getProperty();
                        boolean isValuesEqueals;
                        // Value specification properties are compared by
                        // ValueSpecificationPropertyColumn. Other properties are compared by
                        // applying the new value to a clone and checking it against a fresh
                        // property built from the row and column.
                        if (property instanceof ValueSpecificationProperty) {
                            isValuesEqueals = ValueSpecificationPropertyColumn.isValuesEquals(value, property);
                        } else {
                            com.quadalin.magicdraw.properties.Property rowProperty = row.createMDProperty(column);
                            com.quadalin.magicdraw.properties.Property changedProperty = property.clone();
                            changedProperty.setValue(value.getValue());
                            isValuesEqueals = Objects.equals(changedProperty.getValue(), rowProperty.getValue()); // skip equaling of PropertyValue object
                        }
                        // skip if value not changed
                        if (!isValuesEqueals) {
                            // The superclass receives the original model columnIndex, not the view
                            // index used for the checks.
                            super.setValueAt(aValue, rowIndex, columnIndex);
                        }
                    }
                });
            }
        }
    }

    /**
     * The cell is read again and its property is compared by identity, so an equal but different
     * property object counts as another value. The result is false when the cell holds no
     * PropertyValue.
     */
    private boolean isCurrentValue(int rowIndex, int viewColumnIndex, PropertyValue value) {
        Object valueAt = getValueAt(rowIndex, viewColumnIndex);
        PropertyValue currentValue = findPropertyValue(valueAt, rowIndex, viewColumnIndex);
        return currentValue != null && value.getProperty() == currentValue.getProperty();
    }

    @CheckForNull
    private PropertyValue findPropertyValue(Object aValue, int rowIndex, int columnIndex) {
        PropertyValue value = null;
        // A PropertyValue passed in is returned as it is.
        if(aValue instanceof PropertyValue)
        {
            value = ((PropertyValue)aValue);
        }
        else
        {
            // Otherwise the cell's current PropertyValue is fetched and aValue is written into
            // that same object. The call therefore changes the value object held for the cell, and
            // it returns null when the cell holds no PropertyValue.
            Object valueAt = getValueAt(rowIndex, columnIndex);
            if(valueAt instanceof PropertyValue)
            {
                value = (PropertyValue)valueAt;
                value.setValue(aValue);
            }
        }
        return value;
    }


}
