package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableCellTextProvider;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.Icons;
import com.quadalin.magicdraw.utils.MDLog;
import com.quadalin.text.TextUtils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Version of the {@link QuickTableFilterField} for the {@link DiagramPropertyTable}.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public final class TableFilterField extends QuickTableFilterField
{
    /**
     * Large table count. When counter of allowed rows to show is greater than that number, then more time is on search
     * label.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static final int LARGE_ROW_COUNT = 3000;

    /**
     * Medium table count. When counter of allowed rows to show is greater than that number, then more time is on search
     * label.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static final int MEDIUM_ROW_COUNT = 500;

    @CheckForNull private TableCellTextProvider textProvider;
    @CheckForNull private FocusListener focusListener;
    private  DiagramTableImpl context;
    /**
     * These are the searching delays SearchDelayFocusListener picks by row count; the short one is
     * also the initial delay.
     */
    private static final int SHORT_SEARCH_DELAY = 700;
    private static final int MEDIUM_SEARCH_DELAY = 1300;
    private static final int LONG_SEARCH_DELAY = 2000;

    /** The IDs of columns selected for searching. null when all columns should be searched. */
    @CheckForNull private Collection<String> searchColumnIds;

    /**
     * Creates table filter field instance for specified context.
     * 
     * @param context the table
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableFilterField(DiagramTableImpl context)
    {
        super();
        this.context = context;
        this.context.addPropertyChangeListener(e -> {
            // On a column change the saved column IDs are mapped to the new indices, and IDs no
            // longer present (index -1) are dropped. null keeps searching all columns. If every ID
            // is dropped, the empty array is turned into null, so all columns are searched again.
            if ("columnsChanged".equals(e.getPropertyName()) && this.context.isPropertyTableCreated()) {
                setSearchingColumnIndices(
                        searchColumnIds == null
                                ? null
                        : searchColumnIds.stream()
                                .mapToInt(id -> ColumnHelper.getColumnIndex(this.context.getTableView(), id))
                                .filter(i -> i > -1)
                                .toArray());
            }
        });
        // Multiple values in one cell are joined without a separator in the text used for
        // searching.
        textProvider = new TableCellTextProvider(context)
        {
            @Override
            @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            protected boolean useSeparatorBetweenMultipleValues()
            {
                return false;
            }
        };
        focusListener = new SearchDelayFocusListener(context);
        // The delay is recomputed each time the text field gains focus, because the row count can
        // change in between.
        _textField.addFocusListener(focusListener);

        setSearchingDelay(SHORT_SEARCH_DELAY);

        setIcon(Icons.FILTER_WITH_OPTIONS);
        setPopupMenuCustomizer((field, popup) -> {
            final MenuElement[] subElements = popup.getSubElements();
            if (subElements.length > 1) {
                // The first popup element is left unchanged. Element i is labeled with the name of
                // table column i when that column can be resolved.
                for (int i = 1; i < subElements.length; i++) {
                    MenuElement menuElement = subElements[i];
                    if (menuElement instanceof JCheckBoxMenuItem) {
                        PropertyColumn propertyColumn = getColumnAt(i);
                        if (propertyColumn != null) {
                            ((JCheckBoxMenuItem) menuElement).setText(propertyColumn.getColumnName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns a property column at specified table index.
     * @param tableColumn the table column to get
     * @return a property column or null if it cannot be found
     */
    @CheckForNull
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public PropertyColumn getColumnAt(int tableColumn)
    {
        // Returns null before the property table is created, and after release, which clears the
        // context.
        if(context != null && context.isPropertyTableCreated())
        {
            return ColumnHelper.getPropertyColumn(context.getTableView(), tableColumn);
        }
        return null;
    }

    @Override
    protected String convertElementToString(Object obj, int row, int column)
    {
        String cellString = "";
        try
        {
            MultiplePropertyTable table = context.getTableView();
            // The model column is mapped to its view index, because the text provider reads cells
            // by view position.
            int viewColumnIndex = table.convertColumnIndexToView(column);
            if (textProvider != null) {
                cellString = textProvider.getTextCustomRenderer(row, viewColumnIndex);
            }
            // HTML-rendered text is reduced to plain text so markup does not take part in the
            // match.
            cellString = TextUtils.toPlainTextIfHtml(cellString);
        }
        catch (Exception e)
        {
            // Any failure is logged and leaves the text empty or as computed so far, so one cell
            // does not stop filtering. After release, the null context also ends up here.
            MDLog.getGeneralLog().error(e);
        }
        return cellString;
    }


    protected FilterableTableModel createFilterModel(TableModel model)
    {
        return new FilterableTableModel(model)
        {
            /** Only filterable diagram table columns are searched. */
            @Override
            public boolean isColumnVisible(int column)
            {
                // A column is searched only if it is a filterable DiagramTableColumn and the
                // superclass also treats it as visible.
                MultiplePropertyTable table = context != null ? context.getTableView() : null;
                PropertyColumn propertyColumn = table != null ? getColumnAt(table.convertColumnIndexToView(column)) : null;
                return propertyColumn instanceof DiagramTableColumn
                        && ((DiagramTableColumn) propertyColumn).isFilterable() && super.isColumnVisible(column);
            }
        };
    }

    @Override
    public void applyFilter() {
        if (context != null) {
            // Selected columns are remembered by ID, not index, so the columnsChanged listener can
            // restore them after the columns are rebuilt.
            searchColumnIds = isSearchingAllColumns()
                    ? null
                            : Arrays.stream(getSearchingColumnIndices())
                            .mapToObj(this::getColumnAt)
                            .filter(Objects::nonNull)
                            .map(PropertyColumn::getId)
                            .collect(Collectors.toList());
            runKeepingSelection(super::applyFilter);
        }
    }

    private void runKeepingSelection(Runnable filtering) {
        if (context != null) {
            DiagramPropertyTable table = context.getTableView();
            if (table != null) {
                // save selected cells
                List<Integer> selectedColumns = TableSelectionManager.getSelectedColumnIndexes(table);
                // Rows are saved as row objects, because filtering changes their indices. After
                // filtering, each row is mapped back to its new index later on the event thread,
                // once the filtered view is in place.
                List<DiagramTableRow> selectedRows = TableSelectionManager.getSelectedRows(table);
                // apply filter
                TableUtils.executeForCreatedTable(context, Runnable::run, filtering);
                // select rows
                TableUtils.executeForCreatedTable(
                        context, 
                        SwingUtilities::invokeLater,
                        () -> TableSelectionManager.setSelectedCells(
                                table, 
                                selectedRows.stream().map(row -> TableUtils.getIndexByRow(table, row)).collect(Collectors.toList()), 
                                selectedColumns));
            }
        }
    }

    @Override
    protected void changeFilter()
    {
        if(context != null)
        {
            // Editing is cancelled so no cell editor stays open while the filter changes the rows.
            TableUtils.cancelEditing(context.getTableView());
        }
        super.changeFilter();
    }

    @Override
    public void setSearchingColumnIndices(@CheckForNull int[] columns) {
        int[] oldSearchingColumns = getSearchingColumnIndices();
        // An empty array is stored as null, which means all columns are searched.
        super.setSearchingColumnIndices(columns == null || columns.length == 0 ? null : columns);
        // Listeners get the old and new indices under "searchingColumns".
        firePropertyChange("searchingColumns", oldSearchingColumns, getSearchingColumnIndices());
    }

    /**
     * Release all objects to stop all listener and recourse usage.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void release()
    {
        _textField.removeFocusListener(focusListener);
        textProvider = null;
        focusListener = null;
        // Empty model and table replace the real ones, so the field drops its references to the
        // diagram table. The null context turns later applyFilter, changeFilter and getColumnAt
        // calls into no-ops.
        setTableModel(new DefaultTableModel());
        setTable(new JTable());
        context = null;
    }

    /**
     * Creates filterable table model for this filter.
     * @param model the table model to wrap
     * @return the filterable model for the specified table model
     */
    protected IFilterableTableModel createFilterableTableModel(TableModel model) {
        return createFilterModel(model);
    }

    /**
     * This class is responsible for changing the delay search field value depending the on row count of the table.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class SearchDelayFocusListener extends FocusAdapter
    {
        private final DiagramTableImpl context;

        /**
         * Creates search delay field listener instance for the specified table.
         * @param context the table to set listener
         */
        @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public SearchDelayFocusListener(DiagramTableImpl context)
        {
            this.context = context;
        }

        @Override
        public void focusGained(FocusEvent e)
        {
            int numberOfRows = context.getAllRows().size();
            // 501 to 3000 rows use the medium delay, more than 3000 the long one, and 500 or fewer
            // the short one.
            if ((numberOfRows > MEDIUM_ROW_COUNT) && (numberOfRows <= LARGE_ROW_COUNT))
            {
                setSearchingDelay(MEDIUM_SEARCH_DELAY);
            }
            else if (numberOfRows > LARGE_ROW_COUNT)
            {
                setSearchingDelay(LONG_SEARCH_DELAY);
            }
            else
            {
                setSearchingDelay(SHORT_SEARCH_DELAY);
            }
        }
    }
}
