/*
 * Keeps the row sort of a table's property view in step with the "sort" tag saved for the table.
 * installTableSorting adds one HeaderClickSorter to the header and applies the saved sort through
 * sortTable. Each header click then works out the next key list with toggle, sets it on the model,
 * restores the unsorted order when the list is empty, saves the list through saveSortKeys and
 * repaints the header. The model's sort keys and the saved tag are the shared state: the keys hold
 * model column indexes, while the tag holds column ids, and findColumn maps ids to indexes through
 * the model's additional columns.
 */
package com.quadalin.diagramtable.sorting;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableRowsHelper;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.listeners.TableMouseHandler;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.MultiSortableMultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Sorting of table rows by columns. The sort is kept in the "sort" tag of the table as one value
 * per sort column, the first key first: "+" (ascending) or "-" (descending), then the column id.
 * A click on a column header sorts by that column (again: the other way, a third time: unsorted);
 * with Ctrl or Shift the column is added to the sort columns instead.
 */
public final class SortingUtils
{
    private static final String SORT_TAG = "sort";

    private SortingUtils()
    {
    }

    /**
     * Applies the saved sort to the table's new view and sorts it by header clicks.
     */
    public static void installTableSorting(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            JTableHeader header = view.getTableHeader();
            // The header may already carry a sorter when this runs again for the same view;
            // checking by type keeps a single listener, so one click is not toggled twice.
            if (Arrays.stream(header.getMouseListeners()).noneMatch(HeaderClickSorter.class::isInstance))
            {
                header.addMouseListener(new HeaderClickSorter(table));
            }
            // Runs even when the listener was already there, so a view that is built again picks
            // up the saved sort.
            sortTable(table);
        }
    }

    /**
     * Sorts the view by the sort saved for the table; with none saved, the rows go back to their
     * saved order.
     */
    public static void sortTable(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        MultiSortableMultiplePropertyTableModel<?> model = getModel(view);
        if (model != null)
        {
            List<RowSorter.SortKey> keys = loadSortKeys(table, model);
            // SortKey lists compare by column and order, so an unchanged saved sort leaves the
            // model alone and the rows are not sorted again.
            if (!keys.equals(model.getSortKeys()))
            {
                boolean wasSorted = !model.getSortKeys().isEmpty();
                model.setSortKeys(keys);
                // The unsorted order is only rebuilt when a sort is taken away; a model that was
                // never sorted already shows that order.
                if (keys.isEmpty() && wasSorted)
                {
                    restoreOrder(table);
                }
            }
            updateTableHeader(table);
        }
    }

    /**
     * Ends the sorting of the table and removes the saved sort.
     *
     * @param restore true to put the rows back in their unsorted order, false to keep the sorted
     *                order as it is now
     */
    public static void stopTableSort(Table table, boolean restore)
    {
        MultiSortableMultiplePropertyTableModel<?> model = getModel(table.getPropertyTable());
        // An unsorted model returns at once: nothing is saved and the header is not repainted.
        if (model != null && !model.getSortKeys().isEmpty())
        {
            model.setSortKeys(Collections.emptyList());
            if (restore)
            {
                restoreOrder(table);
            }
            // The key list is empty now, so this saves null for the tag.
            saveSortKeys(table, model);
            updateTableHeader(table);
        }
    }

    /**
     * Repaints the sort marks of the header.
     */
    public static void updateTableHeader(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null && view.getTableHeader() != null)
        {
            view.getTableHeader().repaint();
        }
    }

    /**
     * False for a null view, a view of another type or a model without multi-key sorting, since
     * getModel then gives null.
     */
    public static boolean isSorted(@CheckForNull MultiplePropertyTable view)
    {
        MultiSortableMultiplePropertyTableModel<?> model = getModel(view);
        return model != null && !model.getSortKeys().isEmpty();
    }

    /**
     * Puts the rows back in the order they have unsorted: as the table's scope gives them, then
     * in the saved row order.
     */
    private static void restoreOrder(Table table)
    {
        // DiagramTableImpl rebuilds its property table while keeping the selection; other tables
        // only reorder their rows by the model.
        if (table instanceof DiagramTableImpl)
        {
            DiagramTableImpl tableImpl = (DiagramTableImpl) table;
            tableImpl.runPreservingSelection(tableImpl::refreshPropertyTable);
        }
        else
        {
            TableRowsHelper.sortRowsByModel(table);
        }
    }

    /**
     * Null unless the view is a MultiplePropertyTable whose model supports several sort keys;
     * every caller in this class returns quietly on null.
     */
    @CheckForNull
    static MultiSortableMultiplePropertyTableModel<?> getModel(@CheckForNull JTable view)
    {
        if (view instanceof MultiplePropertyTable)
        {
            Object model = ((MultiplePropertyTable) view).getMultiplePropertyTableModel();
            if (model instanceof MultiSortableMultiplePropertyTableModel)
            {
                return (MultiSortableMultiplePropertyTableModel<?>) model;
            }
        }
        return null;
    }

    /**
     * Turns each saved value into a sort key, keeping the saved order. For "-name" it finds the
     * additional column with id "name", say index 3, and adds (3, DESCENDING); any first character
     * other than '-' gives ascending. Values of one character or less, and ids of columns the
     * model no longer has, are skipped, so a removed column drops out of the sort without an
     * error.
     */
    private static List<RowSorter.SortKey> loadSortKeys(Table table, MultiSortableMultiplePropertyTableModel<?> model)
    {
        List<RowSorter.SortKey> keys = new ArrayList<>();
        for (Object value : TableSaveLoadManager.loadTagValue(SORT_TAG, table))
        {
            String text = String.valueOf(value);
            if (text.length() > 1)
            {
                int column = findColumn(model, text.substring(1));
                if (column >= 0)
                {
                    keys.add(new RowSorter.SortKey(column, text.charAt(0) == '-' ? SortOrder.DESCENDING : SortOrder.ASCENDING));
                }
            }
        }
        return keys;
    }

    /**
     * Returns the index among the model's additional columns, the same index the sort keys use, or
     * -1 when no column has the id; null columns are passed over.
     */
    private static int findColumn(MultiSortableMultiplePropertyTableModel<?> model, String columnId)
    {
        for (int i = 0; i < model.getAdditionalColumnsCount(); i++)
        {
            PropertyColumn column = model.getAdditionalColumn(i);
            if (column != null && column.getId().equals(columnId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves the model's sort in the table, when the table can be changed.
     */
    private static void saveSortKeys(Table table, MultiSortableMultiplePropertyTableModel<?> model)
    {
        // A table that cannot be changed keeps its sort only in the model; the tag is left
        // untouched.
        if (TableUtils.isTableEditable(table))
        {
            List<String> values = new ArrayList<>();
            for (RowSorter.SortKey key : model.getSortKeys())
            {
                // Mirrors loadSortKeys: key (3, DESCENDING) on the column with id "name" becomes
                // "-name".
                values.add((key.getSortOrder() == SortOrder.DESCENDING ? "-" : "+") + model.getAdditionalColumn(key.getColumn()).getId());
            }
            // The tag is changed inside a session; when one is already open it is reused and left
            // open, because createSession then returns false.
            boolean created = ColumnHelper.createSession(table, TablesResources.getString("SORT_TABLE"));
            try
            {
                // An empty sort is saved as null rather than as an empty list.
                TableSaveLoadManager.setTagValue(table.getDiagramElement(), SORT_TAG, values.isEmpty() ? null : values);
            }
            finally
            {
                ColumnHelper.closeSession(table, created);
            }
        }
    }

    /**
     * The next sort after a click on the column: see the class comment.
     */
    private static List<RowSorter.SortKey> toggle(List<RowSorter.SortKey> keys, int column, boolean add)
    {
        // With keys [A asc, B asc]: a plain click on A gives [A desc], then []; a plain click on
        // B, which is not the first key, gives [B asc]; a Ctrl click on B gives [A asc, B desc],
        // and a second one gives [A asc]; a Ctrl click on C gives [A asc, B asc, C asc].
        RowSorter.SortKey current = keys.stream().filter(key -> key.getColumn() == column).findFirst().orElse(null);
        if (!add && current != null && keys.get(0) != current)
        {
            // a plain click sorts by the column alone, starting afresh when it was not the first key
            current = null;
        }
        // A plain click starts from an empty list, so all other keys are dropped; with add the old
        // keys are copied and stay where they were.
        List<RowSorter.SortKey> result = new ArrayList<>(add ? keys : Collections.emptyList());
        if (current == null)
        {
            result.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        else if (current.getSortOrder() == SortOrder.ASCENDING)
        {
            RowSorter.SortKey descending = new RowSorter.SortKey(column, SortOrder.DESCENDING);
            if (add)
            {
                // Replacing in place keeps the column's priority among the keys.
                result.set(keys.indexOf(current), descending);
            }
            else
            {
                result.add(descending);
            }
        }
        else
        {
            // The third click drops the key; on the plain path the list is already empty, which
            // leaves the table unsorted.
            result.remove(current);
        }
        return result;
    }

    /**
     * Sorts the table by the clicked column; clicks near a column border resize instead.
     */
    private static class HeaderClickSorter extends MouseAdapter
    {
        private final Table table;

        HeaderClickSorter(Table table)
        {
            this.table = table;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            MultiplePropertyTable view = table.getPropertyTable();
            MultiSortableMultiplePropertyTableModel<?> model = getModel(view);
            // Only a single left click counts; double clicks, other buttons, popup triggers and
            // clicks near a column border, which resize the column, are ignored here.
            if (model == null || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1 || e.isPopupTrigger()
                    || TableMouseHandler.findColumnIndexNear(e, table) >= 0)
            {
                return;
            }
            // A click past the last column gives -1 and does nothing.
            int viewColumn = view.getTableHeader().columnAtPoint(e.getPoint());
            if (viewColumn >= 0)
            {
                // Any cell editing is ended before the rows are reordered.
                TableUtils.stopEditing(view);
                boolean add = (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)) != 0;
                // The view index is mapped to the model index, since sort keys use model columns
                // and the view's columns may have been moved.
                List<RowSorter.SortKey> keys = toggle(model.getSortKeys(), view.convertColumnIndexToModel(viewColumn), add);
                model.setSortKeys(keys);
                // An empty result can only follow an earlier sort, because toggle on an empty list
                // always adds a key, so the rows go back to their unsorted order.
                if (keys.isEmpty())
                {
                    restoreOrder(table);
                }
                saveSortKeys(table, model);
                updateTableHeader(table);
            }
        }
    }
}
