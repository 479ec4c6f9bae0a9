/*
 * Filters a table column by text: rows whose cell text in the column does not contain the filter
 * data, ignoring case, are filtered out. setFilterData normalises the data and, only when it
 * really changes, sends a FILTER_CHANGED event to every registered FilterListener. isValueFiltered
 * turns a cell value into text through toText, which unwraps property values, names elements and
 * flattens collections. The name is the key under which the data is saved with the table.
 */
package com.quadalin.diagramtable.filtering;

import com.jidesoft.grid.Filter;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

/**
 * A named row filter on one column of a table: with filter data set, only rows whose cell in the
 * column contains that text (ignoring case) are shown. The data is saved with the table under the
 * filter's name.
 */
public class DiagramTableFilter implements Filter
{
    /** The id of the event telling that the filter data changed. */
    public static final int FILTER_CHANGED = 1000;

    /**
     * The key of this filter's entry in the table's saved filter data.
     */
    private final String name;
    private final int filterColumn;
    /**
     * Never an empty string: setFilterData stores empty input as null, and null means every row is
     * shown.
     */
    @CheckForNull
    private String filterData;
    /**
     * A copy-on-write list, so a listener added while an event is being sent does not break the
     * loop that sends it.
     */
    private final List<FilterListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param filterColumn the model column whose cells are tested
     */
    public DiagramTableFilter(String name, int filterColumn)
    {
        this.name = name;
        this.filterColumn = filterColumn;
    }

    public String getName()
    {
        return name;
    }

    public int getFilterColumn()
    {
        return filterColumn;
    }

    /**
     * @return the text the shown cells contain, null when the filter shows every row
     */
    @CheckForNull
    public String getCurrentFilterData()
    {
        return filterData;
    }

    /**
     * Sets the text the shown cells contain (null or empty: every row) and tells the listeners
     * when it changed.
     */
    public void setFilterData(@CheckForNull String data)
    {
        // Treats "" and null alike, so clearing a text field and removing the filter give the same
        // state and fire at most one event.
        String newData = data == null || data.isEmpty() ? null : data;
        // Setting the same data again sends no event, so listeners do not filter the view again
        // for nothing.
        if (!Objects.equals(newData, filterData))
        {
            filterData = newData;
            FilterEvent event = new FilterEvent(this, FILTER_CHANGED);
            listeners.forEach(listener -> listener.filterChanged(event));
        }
    }

    public void addFilterListener(FilterListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public boolean isValueFiltered(Object value)
    {
        // True means the row is hidden. For example, with data "Abc" the cell text "xABCx"
        // contains "abc" once lower-cased, so it returns false and the row stays; with no data it
        // always returns false.
        return filterData != null && !toText(value).toLowerCase(Locale.ROOT).contains(filterData.toLowerCase(Locale.ROOT));
    }

    /**
     * Finds the text a cell shows: a property value is unwrapped first, named elements give their
     * name, other elements their human name, and collections the texts of their items joined by ",
     * ".
     */
    private static String toText(@CheckForNull Object value)
    {
        if (value instanceof PropertyValue)
        {
            value = ((PropertyValue) value).getValue();
        }
        if (value instanceof NamedElement)
        {
            return ((NamedElement) value).getName();
        }
        if (value instanceof Element)
        {
            return ((Element) value).getHumanName();
        }
        if (value instanceof Collection)
        {
            return ((Collection<?>) value).stream().map(DiagramTableFilter::toText).collect(Collectors.joining(", "));
        }
        // A null cell gives "", which contains no non-empty data, so empty cells are hidden while
        // a filter is set.
        return value == null ? "" : value.toString();
    }

    public interface FilterListener
    {
        void filterChanged(FilterEvent event);
    }

    /**
     * Carries the filter as its source and an id, which is FILTER_CHANGED for every event sent
     * here.
     */
    public static class FilterEvent extends EventObject
    {
        private final int id;

        public FilterEvent(DiagramTableFilter source, int id)
        {
            super(source);
            this.id = id;
        }

        public int getID()
        {
            return id;
        }
    }
}
