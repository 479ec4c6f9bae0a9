/*
 * Static helpers shared by table code. They run work on the Swing event thread while skipping
 * disposed tables, start and end cell edits, find rows and columns of the view, size columns from
 * saved widths and the zoom factor, edit the legend list saved in the diagram, and connect toolbar
 * actions to a table and to the elements they act on. Most helpers reach the view through
 * table.getPropertyTable(), which can be null before the view exists; they then do nothing or
 * return a neutral value. Saved state is read through TableSaveLoadManager tags on the diagram,
 * and legend changes are written back as a whole list.
 */
package com.quadalin.diagramtable;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.actions.base.TableReceiver;
import com.quadalin.diagramtable.actions.wrappers.DefaultTableSingleModelElementActionWrapper;
import com.quadalin.diagramtable.providers.tabledescription.TableDescriptionProvidersRegistry;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.ColumnPair;
import com.quadalin.diagramtableimpl.DiagramPropertyTable;
import com.quadalin.diagramtableimpl.DiagramTableActions;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTableModel;
import com.quadalin.diagramtableimpl.QualifiedNameCellRendererEditorWrapper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.magicdraw.uml.ModelElementsProvider;
import com.quadalin.magicdraw.uml.actions.MultipleModelElementAction;
import com.quadalin.magicdraw.uml.actions.SingleModelElementAction;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Helpers for a table, its view and the actions working on it.
 */
public final class TableUtils
{
    /**
     * This is the floor in pixels for any width that resizeColumns sets; for example, a saved 10
     * at zoom 1 becomes 15.
     */
    private static final int MIN_COLUMN_WIDTH = 15;

    private TableUtils()
    {
    }

    // ---- threads and the created view

    public static void invokeLater(@CheckForNull Table table, Runnable task)
    {
        // The table is checked when the task runs, not when it is queued, so a table disposed in
        // between is skipped; a null table never stops the task.
        SwingUtilities.invokeLater(() ->
        {
            if (table == null || !table.isDisposed())
            {
                task.run();
            }
        });
    }

    /**
     * Runs the task on the event dispatch thread and waits for it; at once when already there.
     */
    public static void invokeAndWaitOnDispatcher(@CheckForNull Table table, Runnable task)
    {
        // On the event thread the task runs at once, because SwingUtilities.invokeAndWait throws
        // an Error when it is called from that thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            task.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(task);
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is set again so the caller can see it; the method then returns
            // without waiting for the task.
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            // A failure inside the task is thrown again on the calling thread, with the cause
            // taken out of its InvocationTargetException.
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * Hands the task to the executor only when the table has a view.
     */
    public static void executeForCreatedTable(Table table, Consumer<Runnable> executor, Runnable task)
    {
        // Wraps the task so it ignores the view, and reuses the checks of the overload below.
        executeForCreatedTable(table, executor, view -> task.run());
    }

    /**
     * Hands the task, given the view, to the executor only when the table has a view; the view is
     * checked again when the task runs.
     */
    public static void executeForCreatedTable(Table table, Consumer<Runnable> executor, Consumer<? super DiagramPropertyTable> task)
    {
        // The first check keeps anything from being queued for a table with no view; the second,
        // inside the runnable, covers a view that is gone by the time the executor runs it.
        if (view(table) != null)
        {
            executor.accept(() ->
            {
                DiagramPropertyTable view = view(table);
                if (view != null)
                {
                    task.accept(view);
                }
            });
        }
    }

    @CheckForNull
    private static DiagramPropertyTable view(@CheckForNull Table table)
    {
        MultiplePropertyTable view = table != null ? table.getPropertyTable() : null;
        // Only a DiagramPropertyTable counts as a view, and any other kind of
        // MultiplePropertyTable is treated as none.
        return view instanceof DiagramPropertyTable ? (DiagramPropertyTable)view : null;
    }

    // ---- editing

    public static void stopEditing(@CheckForNull JTable view)
    {
        if (view != null && view.isEditing())
        {
            TableCellEditor editor = view.getCellEditor();
            // stopCellEditing returns false when the editor refuses its value; the edit is then
            // cancelled so the view does not stay in editing mode.
            if (editor != null && !editor.stopCellEditing())
            {
                editor.cancelCellEditing();
            }
        }
    }

    public static void cancelEditing(@CheckForNull JTable view)
    {
        if (view != null && view.isEditing() && view.getCellEditor() != null)
        {
            view.getCellEditor().cancelCellEditing();
        }
    }

    public static void startEditing(JTable view, int row, int column)
    {
        // editCellAt returns false when the cell cannot be edited, and then nothing is given
        // focus.
        if (view.editCellAt(row, column))
        {
            Component editor = view.getEditorComponent();
            if (editor != null)
            {
                // The editor may come wrapped (the tree column keeps its expand icon beside it):
                // its first focusable part, the text field, takes the focus.
                Component part = editor instanceof Container ? new LayoutFocusTraversalPolicy().getFirstComponent((Container) editor) : null;
                (part != null ? part : editor).requestFocusInWindow();
            }
        }
    }

    /**
     * @return true for a live table whose diagram can be changed
     */
    public static boolean isTableEditable(@CheckForNull Table table)
    {
        // The null check must come first: short-circuit evaluation keeps isDisposed and
        // getDiagramElement from being called on null.
        return table != null && !table.isDisposed() && table.getDiagramElement().isEditable();
    }

    // ---- rows and columns of the view

    @CheckForNull
    public static DiagramTableRow getRowByIndex(JTable view, int viewRow)
    {
        // An index out of range, such as -1, gives null instead of an exception, and so does a row
        // object that is not a DiagramTableRow.
        if (view instanceof MultiplePropertyTable && viewRow >= 0 && viewRow < view.getRowCount())
        {
            Object row = ((MultiplePropertyTable)view).getRowAt(viewRow);
            return row instanceof DiagramTableRow ? (DiagramTableRow)row : null;
        }
        return null;
    }

    /**
     * @return the view index of the row, -1 when it is not shown
     */
    public static int getIndexByRow(MultiplePropertyTable view, DiagramTableRow row)
    {
        return view.getRowIndex(row);
    }

    /**
     * @return the rows of the table matched by any of the matchers, each tested with its element
     */
    public static List<DiagramTableRow> getRowsWithElementInTable(Table table, Map<BiFunction<DiagramTableRow, Element, Boolean>, Object> matchers)
    {
        List<DiagramTableRow> result = new ArrayList<>();
        for (DiagramTableRow row : table.getAllRows())
        {
            // Rows are checked in the order of table.getAllRows(), and each matcher key is applied
            // to the row together with its own map value.
            for (Map.Entry<BiFunction<DiagramTableRow, Element, Boolean>, Object> matcher : matchers.entrySet())
            {
                // Map values that are not Elements are skipped; the break after the first match
                // means each row is added at most once.
                if (matcher.getValue() instanceof Element && Boolean.TRUE.equals(matcher.getKey().apply(row, (Element)matcher.getValue())))
                {
                    result.add(row);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @return the given elements that the table accepts as rows: those of its row element types
     */
    public static Collection<Element> getAcceptedElements(Table table, Collection<Element> elements)
    {
        // The filter that decides which elements become rows comes from TableElementFilterCache
        // for this table.
        Predicate<Element> filter = TableElementFilterCache.getFilter(table);
        List<Element> result = new ArrayList<>();
        for (Element element : elements)
        {
            // Repeated elements are dropped and the order of first sight is kept: [a, b, a] with a
            // and b accepted gives [a, b].
            if (filter.test(element) && !result.contains(element))
            {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The view's columns, in view order, each with its property column.
     */
    public static Iterator<ColumnPair> columnIterator(MultiplePropertyTable view)
    {
        List<ColumnPair> pairs = new ArrayList<>();
        for (int i = 0; i < view.getColumnCount(); i++)
        {
            PropertyColumn column = ColumnHelper.getPropertyColumn(view, i);
            // Columns that ColumnHelper maps to no property column are left out, so there may be
            // fewer pairs than getColumnCount(); i is the view index.
            if (column != null)
            {
                pairs.add(new ColumnPair(column, view.getColumnModel().getColumn(i)));
            }
        }
        return pairs.iterator();
    }

    /**
     * @return a new list of the ids of the shown columns, in view order
     */
    public static List<String> getColumnIds(Table table)
    {
        List<String> ids = new ArrayList<>();
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            // The ids follow view order, so a column the user dragged keeps its dragged position
            // here.
            columnIterator(view).forEachRemaining(pair -> ids.add(pair.getPropertyColumn().getId()));
        }
        return ids;
    }

    public static boolean isNameColumn(PropertyColumn column)
    {
        return DiagramTableModel.NAME_COLUMN_ID.equals(column.getId());
    }

    public static void setTableWidth(MultiplePropertyTable view, List<Integer> widths, BiConsumer<TableColumn, Integer> setter)
    {
        // Widths are matched to columns by view position, and any extras on either side are
        // ignored: 3 widths on 5 columns set only the first 3. The setter decides which width
        // property of TableColumn is set.
        for (int i = 0; i < widths.size() && i < view.getColumnCount(); i++)
        {
            setter.accept(view.getColumnModel().getColumn(i), widths.get(i));
        }
    }

    public static void refreshColumnNames(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            for (int i = 0; i < view.getColumnCount(); i++)
            {
                TableColumn column = view.getColumnModel().getColumn(i);
                // The header text is read from the model by the column's model index, because
                // after the user reorders columns the view index i no longer matches the model.
                column.setHeaderValue(view.getModel().getColumnName(column.getModelIndex()));
            }
            // resizeAndRepaint makes the header measure and draw itself again for the new names.
            view.getTableHeader().resizeAndRepaint();
        }
    }

    /**
     * The model under the filtering and sorting wrappers.
     */
    public static TableModel getActualTableModel(TableModel model)
    {
        return TableModelWrapperUtils.getActualTableModel(model);
    }

    public static TableCellRenderer getActualRenderer(TableCellRenderer renderer)
    {
        TableCellRenderer actual = renderer;
        // Wrappers can be nested, so unwrapping goes on until the renderer is no longer a
        // QualifiedNameCellRendererEditorWrapper.
        while (actual instanceof QualifiedNameCellRendererEditorWrapper)
        {
            actual = ((QualifiedNameCellRendererEditorWrapper)actual).getRenderer();
        }
        return actual;
    }

    // ---- sizes and zoom

    public static float getZoomFactor(Table table)
    {
        DiagramPropertyTable view = view(table);
        // Returns 1, meaning no scaling, when the table has no DiagramPropertyTable view, so the
        // widths in resizeColumns stay as saved.
        return view != null ? view.getZoomFactor() : 1f;
    }

    public static void setZoomFactor(DiagramTableImpl table, float factor)
    {
        // Does nothing before the table's component exists.
        if (table.getComponent() != null)
        {
            table.getComponent().zoomTo(factor, null);
        }
    }

    public static void resizeColumns(Table table)
    {
        resizeColumns(table, false);
    }

    /**
     * Gives the columns their saved widths, zoomed, or shares the table width, zoomed, among them
     * when no widths are saved.
     *
     * @param now true to resize on this thread, false to do it on the event dispatch thread
     */
    public static void resizeColumns(Table table, boolean now)
    {
        // With now set to true, the caller forces the resize on the current thread; off the event
        // thread without it, the work is queued through invokeLater, which skips a disposed table.
        if (now || SwingUtilities.isEventDispatchThread())
        {
            resizeColumns(table, table.getTableWidth());
        }
        else
        {
            // The width is read when the queued task runs, so it reflects the layout at that time
            // and not at the time of the call.
            invokeLater(table, () -> resizeColumns(table, table.getTableWidth()));
        }
    }

    public static void resizeColumns(Table table, int width)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // With no view or no columns there is nothing to size.
        if (view == null || view.getColumnCount() == 0)
        {
            return;
        }
        // a width given from around the view (the window's canvas) counts only what the view can show
        int tableWidth = table.getTableWidth();
        // Only a positive view width that is smaller narrows the given one: a width of 1200 and a
        // view width of 900 give 900, while a view width of 0 keeps 1200.
        if (tableWidth > 0 && tableWidth < width)
        {
            width = tableWidth;
        }
        Map<String, Integer> saved = TableSaveLoadManager.getColumnWidths(table.getDiagramElement());
        float zoom = getZoomFactor(table);
        List<ColumnPair> pairs = new ArrayList<>();
        columnIterator(view).forEachRemaining(pairs::add);
        for (ColumnPair pair : pairs)
        {
            Integer savedWidth = saved.get(pair.getPropertyColumn().getId());
            // A saved width wins, scaled by the zoom: 100 at zoom 1.5 gives 150. When no column
            // has a saved width, the width is split equally: 900 at zoom 1 over 4 columns gives
            // 225 each. When other columns have saved widths but this one does not, or the width
            // is not positive, the result is -1 and the column keeps its current width.
            int columnWidth = savedWidth != null ? Math.round(savedWidth * zoom)
                    : saved.isEmpty() && width > 0 ? Math.round(width * zoom / pairs.size()) : -1;
            if (columnWidth > 0)
            {
                TableColumn column = pair.getTableColumn();
                // The MIN_COLUMN_WIDTH floor applies to the saved widths and to the split widths
                // alike.
                column.setPreferredWidth(Math.max(MIN_COLUMN_WIDTH, columnWidth));
                // The current width is set too, so the change shows without waiting for the next
                // layout.
                column.setWidth(column.getPreferredWidth());
            }
        }
        // The view is laid out and drawn again once, after all the columns are set, instead of
        // once for each column.
        view.revalidate();
        view.repaint();
    }

    // ---- the table's parts

    @CheckForNull
    public static JComponent getUpperComponent(Table table)
    {
        // Only DiagramTableImpl tables have an upper component; any other kind of Table gives
        // null.
        return table instanceof DiagramTableImpl ? ((DiagramTableImpl)table).getUpperComponent() : null;
    }

    /**
     * @return the description shown above the table, or null when the description area is off
     */
    @CheckForNull
    public static String getTableDescription(Table table)
    {
        // The "descriptionArea" flag defaults to true, so a diagram that never saved it shows the
        // description.
        if (!TableSaveLoadManager.getBoolean(table.getDiagramElement(), "descriptionArea", true))
        {
            return null;
        }
        return TableDescriptionProvidersRegistry.getInstance().getTableDescription(table);
    }

    /**
     * Empties the quick filter, so all rows are shown.
     */
    public static void clearFilter(Table table)
    {
        if (table instanceof DiagramTableImpl && ((DiagramTableImpl)table).getFilterField() != null)
        {
            ((DiagramTableImpl)table).getFilterField().getTextField().setText("");
            // At once rather than after the typing delay, so the rows are shown when this returns.
            ((DiagramTableImpl)table).getFilterField().applyFilter();
        }
    }

    /**
     * @return true when the table's toolbar holds the bar of that id and it is enabled
     */
    public static boolean isDockableBarVisible(String barId, Table table)
    {
        // The bar is looked up in the toolbar manager found by the table's settings; a missing bar
        // counts as not visible.
        NMAction bar = DiagramTableActions.getToolbarManager(table.getSettings()).getActionFor(barId);
        return bar != null && bar.isEnabled();
    }

    // ---- legends

    public static void updateTableLegends(Table table)
    {
        // Refreshes the table's component so the legends are drawn again; it does nothing for
        // other kinds of Table or before the component exists.
        if (table instanceof DiagramTableImpl && ((DiagramTableImpl)table).getComponent() != null)
        {
            ((DiagramTableImpl)table).getComponent().refresh();
        }
    }

    /**
     * Moves the legend one place to the left (or right) among the table's shown legends.
     */
    public static void moveTableLegend(Table table, Class legend, boolean left)
    {
        Diagram diagram = table.getDiagramElement();
        List<Object> legends = TableSaveLoadManager.getTagValues(diagram, "legends");
        // indexOf compares with equals, and a legend that is not in the list gives -1 and changes
        // nothing.
        int index = legends.indexOf(legend);
        int target = left ? index - 1 : index + 1;
        // Swaps the legend with its neighbour. Moving C left in [A, B, C] gives index 2 and target
        // 1, so the list becomes [A, C, B]. Moving A left gives target -1 and changes nothing. The
        // tag is written only when a swap took place.
        if (index >= 0 && target >= 0 && target < legends.size())
        {
            legends.set(index, legends.get(target));
            legends.set(target, legend);
            TableSaveLoadManager.setTagValue(diagram, "legends", legends);
        }
    }

    /**
     * Removes a legend, given as the element or its id, from the table's shown legends.
     */
    public static void deleteDisplayedLegend(Table table, Object legend)
    {
        Diagram diagram = table.getDiagramElement();
        List<Object> legends = TableSaveLoadManager.getTagValues(diagram, "legends");
        // An entry matches when it equals the argument, or when it is a BaseElement whose ID
        // equals it, so callers may pass the element or its ID. All matches are removed, and the
        // tag is written again only when something was removed.
        if (legends.removeIf(l -> l.equals(legend) || l instanceof BaseElement && ((BaseElement)l).getID().equals(legend)))
        {
            TableSaveLoadManager.setTagValue(diagram, "legends", legends);
        }
    }

    // ---- actions

    public static void updateStateForCommandBarActions(Table table)
    {
        // The table is set first and the state is updated after, so the actions work out their
        // enabled state for this table.
        ActionsManager manager = DiagramTableActions.getToolbarManager(table.getSettings());
        setTableToActions(manager, table);
        manager.updateStateForAllActions();
    }

    public static void setTableToActions(ActionsManager manager, Table table)
    {
        // Only actions that take a table are told about it; all other actions are left as they
        // were.
        for (NMAction action : manager.getAllOrderedActions(true))
        {
            if (action instanceof TableReceiver)
            {
                ((TableReceiver)action).setTable(table);
            }
        }
    }

    /**
     * The actions on elements act on the table's diagram.
     */
    public static void setTableElementProviderToActions(ActionsManager manager, Table table)
    {
        // Every call yields a list holding only the diagram; onlyEmpty false redirects every
        // single-element action and wrapper, replacing any element they held.
        setElementProviders(manager, () -> List.of(table.getDiagramElement()), false);
    }

    /**
     * The actions on elements act on the elements of the selected rows, read when they run; those
     * on one element that have their element keep it.
     */
    public static void setSelectedElementProvidersToActions(ActionsManager manager, Table table)
    {
        // The rows are read each time an action asks, so the list follows the current selection,
        // and each row may add several elements through getAllElements.
        setElementProviders(manager, () ->
        {
            List<Element> elements = new ArrayList<>();
            TableSelectionManager.getSelectedRows(table).forEach(row -> elements.addAll(row.getAllElements()));
            return elements;
        }, true);
    }

    public static void setSelectedElementProvidersToActions(ActionsManager manager, Table table, List<Element> elements)
    {
        // The caller's list is kept as it is, not copied, so changes the caller makes to it later
        // show through to the actions.
        setElementProviders(manager, () -> elements, true);
    }

    private static void setElementProviders(ActionsManager manager, Supplier<List<Element>> elements, boolean onlyEmpty)
    {
        // Single-element actions get the first element, or null for an empty list; the supplier is
        // called twice for each request, so with the selection supplier the selection is read
        // twice.
        setElementProvider(manager, () -> elements.get().isEmpty() ? null : elements.get().get(0), onlyEmpty);
        for (NMAction action : manager.getAllOrderedActions(true))
        {
            // Multiple-element actions always get the provider, whatever onlyEmpty says; onlyEmpty
            // guards only the single-element actions.
            if (action instanceof MultipleModelElementAction)
            {
                ((MultipleModelElementAction)action).setElementsProvider(new ModelElementsProvider()
                {
                    @Override
                    public List<Element> getElements()
                    {
                        return elements.get();
                    }
                });
            }
        }
    }

    /**
     * The actions on one element that have no element get the table's diagram.
     */
    public static void setDiagramToActions(ActionsManager manager, Table table)
    {
        // With onlyEmpty true, actions that already hold an element keep it, and the wrappers are
        // left alone.
        setElementProvider(manager, table::getDiagramElement, true);
    }

    private static void setElementProvider(ActionsManager manager, Supplier<Element> element, boolean onlyEmpty)
    {
        // One provider is shared by all matched actions, and it reads the supplier on every
        // getElement call, so the element is not fixed when the provider is set.
        ModelElementProvider provider = new ModelElementProvider()
        {
            @Override
            public Element getElement()
            {
                return element.get();
            }
        };
        for (NMAction action : manager.getAllOrderedActions(true))
        {
            if (action instanceof SingleModelElementAction)
            {
                SingleModelElementAction single = (SingleModelElementAction)action;
                // With onlyEmpty, an action that already has an element keeps it; otherwise the
                // provider replaces it.
                if (!onlyEmpty || single.getElement() == null)
                {
                    single.setProvider(provider);
                }
            }
            else if (action instanceof DefaultTableSingleModelElementActionWrapper && !onlyEmpty)
            {
                ((DefaultTableSingleModelElementActionWrapper)action).setProvider(provider);
            }
        }
    }
}
