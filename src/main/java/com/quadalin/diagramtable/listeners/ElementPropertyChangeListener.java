/*
 * Keeps table rows in step with model changes. addRows, removeRows and unregister update the set
 * of followed rows, and followRowElements then attaches one nested smart listener to each element
 * those rows show and disposes listeners of elements no longer shown. propertyChange collects the
 * rows showing the changed element, plus the rows a subclass adds, and updates them. A
 * DiagramTableImpl gets them queued and flushed, and other tables get each row updated.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartPropertyChangeEvent;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartPropertyChangeListener;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Follows the changes of the elements of the rows given to it, and of the elements owned by them,
 * and updates the table's rows they touch. A row is touched when the changed element is one of its elements;
 * subclasses add the rows touched in other ways.
 */
public abstract class ElementPropertyChangeListener implements TableUpdateListener, PropertyChangeListener
{
    /** A row matches an element it shows. */
    private static final BiFunction<DiagramTableRow, Element, Boolean> rowElementMatcher =
            (row, element) -> row.getAllElements().contains(element);

    /**
     * The table whose rows are updated; once it is disposed, events are ignored.
     */
    private final Table table;
    /**
     * The followed rows; the followed elements are always derived from these.
     */
    private final Set<DiagramTableRow> rows = new HashSet<>();
    /**
     * One smart listener per followed element; its key set is exactly the set of elements shown by
     * the followed rows after each followRowElements.
     */
    private final Map<Element, SmartPropertyChangeListener> listeners = new HashMap<>();

    protected ElementPropertyChangeListener(Table table)
    {
        this.table = table;
    }

    public Table getTable()
    {
        return table;
    }

    /**
     * The elements followed: the elements of the rows followed.
     */
    public Collection<Element> getElements()
    {
        // A read-only view of the live key set, so it changes as rows are added or removed.
        return Collections.unmodifiableSet(listeners.keySet());
    }

    @Override
    public void addRows(Collection<? extends DiagramTableRow> added)
    {
        rows.addAll(added);
        followRowElements();
    }

    @Override
    public void removeRows(Collection<? extends DiagramTableRow> removed)
    {
        rows.removeAll(removed);
        followRowElements();
    }

    @Override
    public void unregister()
    {
        // With no rows left, followRowElements disposes every element listener.
        rows.clear();
        followRowElements();
    }

    /**
     * Rebuilds from all followed rows on each change. For example, if row A shows x and y and row
     * B shows y, removing A disposes x's listener and keeps y's, which B still needs.
     */
    private void followRowElements()
    {
        Set<Element> elements = new HashSet<>();
        rows.forEach(row -> elements.addAll(row.getAllElements()));
        // Disposes before removing, so no listener of a dropped element stays attached to the
        // model.
        listeners.entrySet().removeIf(entry -> {
            boolean gone = !elements.contains(entry.getKey());
            if (gone)
            {
                entry.getValue().dispose();
            }
            return gone;
        });
        for (Element element : elements)
        {
            if (!listeners.containsKey(element))
            {
                SmartListenerConfig config = new SmartListenerConfig();
                // Nested listening also reports changes of elements owned by the followed element.
                config.listenToNested();
                listeners.put(element, new SmartPropertyChangeListener(element, this, config));
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only smart events whose source is an element are handled, and nothing happens once the
        // table is disposed.
        if (!(event instanceof SmartPropertyChangeEvent) || !(event.getSource() instanceof Element) || table.isDisposed())
        {
            return;
        }
        Element element = (Element) event.getSource();
        // A LinkedHashSet keeps a row found both here and by the subclass only once, in the order
        // found.
        Set<DiagramTableRow> rows = new LinkedHashSet<>();
        // Rows showing the element are looked up only when the source is a directly followed
        // element; for changes of owned elements only the subclass's rows are added.
        if (listeners.containsKey(element))
        {
            rows.addAll(TableUtils.getRowsWithElementInTable(table, Collections.singletonMap(rowElementMatcher, element)));
        }
        rows.addAll(getRowsWithElementInTable(element, (SmartPropertyChangeEvent) event, rowElementMatcher));
        if (!rows.isEmpty())
        {
            updateRows(new ArrayList<>(rows));
        }
    }

    /**
     * The rows touched by a change of the element other than by showing it.
     *
     * @param mainMatcher the test of rows showing an element
     */
    protected abstract List<DiagramTableRow> getRowsWithElementInTable(Element element, SmartPropertyChangeEvent event,
            BiFunction<DiagramTableRow, Element, Boolean> mainMatcher);

    /**
     * A DiagramTableImpl in the DIRTY_HARD build state skips the update, since its rows will be
     * made again anyway.
     */
    private void updateRows(List<DiagramTableRow> rows)
    {
        if (table instanceof DiagramTableImpl)
        {
            DiagramTableImpl tableImpl = (DiagramTableImpl) table;
            // a table waiting for a full build gets its rows then
            if (tableImpl.getBuildState() != DirtyType.DIRTY_HARD)
            {
                // Rows are queued and then flushed at once, so the table applies them together.
                tableImpl.addToUpdateRows(rows);
                tableImpl.flushPendingUpdates();
            }
        }
        else
        {
            rows.forEach(DiagramTableRow::update);
        }
    }
}
