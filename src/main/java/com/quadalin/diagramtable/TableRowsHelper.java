/*
 * Moves table rows between model elements, the view's model and the saved row order. Rows are
 * built through the table's settings; every change to the view's model goes through withModel and
 * does nothing when the table has no DiagramPropertyTable view. After rows enter or leave the
 * view, registerRowListeners and unregisterRowListeners hook or unhook the update listeners and
 * fire AddElements or RemoveElements on a DiagramTableImpl. The saved order is
 * TableSaveLoadManager's rowElements ids, matched to rows by element id.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.listeners.DiagramTableListenersRegistry;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramPropertyTable;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.CheckForNull;

/**
 * Creates the rows of a table and puts them into, or takes them out of, the table's view.
 */
public final class TableRowsHelper
{
    private TableRowsHelper()
    {
    }

    /**
     * @return a new modifiable list with one row, of the table's settings, per element
     */
    public static List<DiagramTableRow> createRows(Collection<Element> elements, Table table)
    {
        List<DiagramTableRow> rows = new ArrayList<>(elements.size());
        for (Element element : elements)
        {
            rows.add(table.getSettings().createRow(element, table));
        }
        return rows;
    }

    /**
     * Drops the rows whose element is not in the table's scope.
     */
    public static void removeOutOfScopeRows(List<DiagramTableRow> rows, Table table)
    {
        // Copied into a HashSet so each row test is a constant-time lookup instead of a search of
        // the provider's collection.
        Set<Element> scope = new HashSet<>(table.getScopeElementProvider().getElements());
        rows.removeIf(row -> !scope.contains(row.getElement()));
    }

    /**
     * @return the ids that save the rows: the ids of their elements
     */
    public static List<String> createRowIDs(Table table, Collection<DiagramTableRow> rows)
    {
        List<String> ids = new ArrayList<>(rows.size());
        for (DiagramTableRow row : rows)
        {
            // One id per row; two rows of one element give the same id twice.
            ids.add(row.getElement().getID());
        }
        return ids;
    }

    /**
     * @return a new list: the stored ids without the new ones, with the new ones put at the index
     * (appended when the index is -1 or past the end)
     */
    public static List<String> insert(List<String> stored, List<String> newIds, int index)
    {
        List<String> result = new ArrayList<>(stored);
        // Ids already stored are taken out first, so a moved id appears once, at its new place;
        // the index counts positions in the list after that removal.
        result.removeAll(newIds);
        // Example: stored [a,b,c,d], new [c,x], index 1: removal leaves [a,b,d], so the result is
        // [a,c,x,b,d].
        int at = index < 0 || index > result.size() ? result.size() : index;
        result.addAll(at, newIds);
        return result;
    }

    /**
     * @return a new list of the rows in the saved row order; rows not saved follow, in their order
     */
    public static List<DiagramTableRow> getSortedByModel(List<DiagramTableRow> rows, Table table)
    {
        List<String> order = TableSaveLoadManager.getRowElementIDs(table.getDiagramElement());
        List<DiagramTableRow> sorted = new ArrayList<>(rows);
        if (!order.isEmpty())
        {
            // List.sort is stable, so rows whose id is not saved all map to Integer.MAX_VALUE and
            // keep their relative order after the saved ones. Example: saved [e2,e1], rows for e1,
            // e3, e2 get keys 1, MAX, 0 and come out e2, e1, e3.
            sorted.sort(Comparator.comparingInt(row ->
            {
                int index = order.indexOf(row.getElement().getID());
                return index < 0 ? Integer.MAX_VALUE : index;
            }));
        }
        return sorted;
    }

    public static void sortRowsByModel(Table table)
    {
        // Reorders only the top rows of the view, reading and writing them in one model call.
        withModel(table, model -> model.setOriginalProperties(getSortedByModel(model.getOriginalProperties(), table)));
    }

    /**
     * @return a new list of the top rows of the view, empty without a view
     */
    public static Collection<DiagramTableRow> getOriginalRows(Table table)
    {
        DiagramTableModel model = model(table);
        return model != null ? new ArrayList<>(model.getOriginalProperties()) : new ArrayList<>();
    }

    /**
     * Appends the rows, already in order, to the view.
     */
    public static void addToPropertyTable(List<DiagramTableRow> rows, Table table)
    {
        add(rows, table, false, false);
    }

    /**
     * Adds the rows to the view.
     *
     * @param redo    true while undoing or redoing: the rows are appended, the saved order is not applied
     * @param refresh true to update every row of the table afterwards, as the change that added
     *                the rows may have changed the others too
     */
    public static void addToPropertyTable(List<DiagramTableRow> rows, Table table, boolean redo, boolean refresh)
    {
        // A normal add merges the rows into the saved order; an undo or redo only appends them.
        add(rows, table, !redo, refresh);
    }

    private static void add(List<DiagramTableRow> rows, Table table, boolean sort, boolean refresh)
    {
        withModel(table, model ->
        {
            // Works on a copy of the current top rows with the new ones appended, so with sort
            // false they land at the end.
            List<DiagramTableRow> all = new ArrayList<>(model.getOriginalProperties());
            all.addAll(rows);
            model.setOriginalProperties(sort ? getSortedByModel(all, table) : all);
            if (refresh)
            {
                // Updates every top row, old and new, before the model refresh shows them.
                all.forEach(DiagramTableRow::update);
                model.refresh();
            }
        });
        // Listeners and the AddElements event cover each new row and every row below it, and run
        // after the view changed; they run even when the table has no view.
        registerRowListeners(table, withGroupChildren(rows));
    }

    /**
     * The rows with, in a tree table, the rows below them.
     */
    private static List<DiagramTableRow> withGroupChildren(Collection<DiagramTableRow> rows)
    {
        List<DiagramTableRow> all = new ArrayList<>();
        rows.forEach(row -> all.addAll(Collections.list(row.getDepthFirstEnumeration())));
        return all;
    }

    /**
     * Shows the roots as the view's rows, updating the given ones.
     */
    public static void setPropertyTableRows(List<DiagramTableRow> roots, Table table, Collection<DiagramTableRow> updatedRows)
    {
        withModel(table, model ->
        {
            // The given rows are updated before the model gets the new roots, all within one
            // change.
            updatedRows.forEach(DiagramTableRow::update);
            model.setOriginalProperties(new ArrayList<>(roots));
        });
    }

    /**
     * Takes the rows of the elements out of the view.
     *
     * @return the rows taken out
     */
    public static Collection<DiagramTableRow> removeRowsFor(Collection<Element> elements, Table table)
    {
        // Rows are matched by their element; every top row of a removed element goes, and nested
        // rows are not inspected.
        Set<Element> toRemove = new HashSet<>(elements);
        List<DiagramTableRow> removed = new ArrayList<>();
        withModel(table, model ->
        {
            List<DiagramTableRow> rows = new ArrayList<>(model.getOriginalProperties());
            for (DiagramTableRow row : rows)
            {
                if (toRemove.contains(row.getElement()))
                {
                    removed.add(row);
                }
            }
            if (!removed.isEmpty())
            {
                rows.removeAll(removed);
                model.setOriginalProperties(rows);
            }
        });
        // Runs only for the rows actually taken out; with no view nothing is taken out, so nothing
        // fires.
        unregisterRowListeners(table, removed);
        return removed;
    }

    public static void clearPropertyTable(Table table)
    {
        // The rows, with those below them, are read while the view still holds them, and their
        // listeners are dropped before the model is emptied.
        unregisterRowListeners(table, withGroupChildren(getOriginalRows(table)));
        withModel(table, model -> model.setOriginalProperties(new ArrayList<>()));
    }

    /**
     * The rows came into the table: the table's update listeners follow them, and the table tells
     * its listeners of the elements added ("AddElements").
     */
    public static void registerRowListeners(Table table, Collection<DiagramTableRow> rows)
    {
        // An empty collection neither touches the registry nor fires an event.
        if (!rows.isEmpty())
        {
            DiagramTableListenersRegistry.getRegistry(table).registerRows(table, rows);
            fireElementsChanged(table, "AddElements", rows);
        }
    }

    /**
     * The rows left the table: the update listeners no longer follow them, and the table tells its
     * listeners of the elements removed ("RemoveElements").
     */
    public static void unregisterRowListeners(Table table, Collection<DiagramTableRow> rows)
    {
        if (!rows.isEmpty())
        {
            DiagramTableListenersRegistry.getRegistry(table).unregisterRows(table, rows);
            fireElementsChanged(table, "RemoveElements", rows);
        }
    }

    private static void fireElementsChanged(Table table, String propertyName, Collection<DiagramTableRow> rows)
    {
        if (table instanceof DiagramTableImpl)
        {
            List<Element> elements = new ArrayList<>();
            rows.forEach(row -> elements.add(row.getElement()));
            // AddElements sends the elements as the new value with a null old value; any other
            // name, here RemoveElements, sends them as the old value with a null new value.
            boolean added = "AddElements".equals(propertyName);
            ((DiagramTableImpl)table).firePropertyChange(propertyName, added ? null : elements, added ? elements : null);
        }
    }

    @CheckForNull
    private static DiagramTableModel model(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // Only a DiagramPropertyTable view exposes the model; a missing or other view gives null.
        return view instanceof DiagramPropertyTable ? ((DiagramPropertyTable)view).getPropertyTableModel() : null;
    }

    /**
     * Runs the change on the event dispatch thread, when the table has a view.
     */
    private static void withModel(Table table, Consumer<DiagramTableModel> change)
    {
        // The model is looked up inside the task, so it is read where the change is applied, not
        // before.
        TableUtils.invokeAndWaitOnDispatcher(table, () ->
        {
            DiagramTableModel model = model(table);
            if (model != null)
            {
                change.accept(model);
            }
        });
    }
}
