/*
 * Stores the data of a table's row filters in one tag of the table's diagram, as a list of
 * "name=data" texts. loadFiltersData parses the tag into a map by filter name. saveFiltersData
 * changes one entry and writes the whole list back inside a session. updateAllFilters pushes the
 * saved data into the filters of the open table component, whose change events then filter the
 * view again.
 */
package com.quadalin.diagramtable.filtering;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

/**
 * The saved data of a table's row filters: the "rowFilters" tag, one value "name=data" per filter.
 */
public final class FilteringUtils
{
    private static final String FILTERS_TAG = "rowFilters";

    private FilteringUtils()
    {
    }

    /**
     * @return the saved data of each filter, by filter name
     */
    public static Map<String, String> loadFiltersData(Diagram diagram)
    {
        // A LinkedHashMap keeps the saved order, so rewriting after one change leaves the other
        // entries in place.
        Map<String, String> data = new LinkedHashMap<>();
        for (Object value : TableSaveLoadManager.getTagValues(diagram, FILTERS_TAG))
        {
            String entry = String.valueOf(value);
            int separator = entry.indexOf('=');
            // Splits at the first "=" only, so the data may itself contain "=": "Name=a=b" gives
            // name "Name" and data "a=b". Entries with no "=", or with an empty name, are skipped.
            if (separator > 0)
            {
                data.put(entry.substring(0, separator), entry.substring(separator + 1));
            }
        }
        return data;
    }

    /**
     * Saves the filter's data with the table, when it changed and the table can be changed; null
     * data removes the filter's entry.
     */
    public static void saveFiltersData(Table table, String name, @CheckForNull String filterData)
    {
        Diagram diagram = table.getDiagramElement();
        Map<String, String> data = loadFiltersData(diagram);
        // Writes nothing when the saved data is already the same, which also makes removing a
        // filter that has no entry a no-op, or when the table can't be edited.
        if (Objects.equals(data.get(name), filterData) || !TableUtils.isTableEditable(table))
        {
            return;
        }
        if (filterData == null)
        {
            data.remove(name);
        }
        else
        {
            data.put(name, filterData);
        }
        List<String> values = new ArrayList<>();
        data.forEach((filter, value) -> values.add(filter + "=" + value));
        // The returned flag tells whether this call opened the session, and it is passed to
        // closeSession in the finally block, so the session ends even if the write fails.
        boolean created = ColumnHelper.createSession(table, TablesResources.getString("SAVE_FILTERS"));
        try
        {
            // With no entries left, null is written instead of an empty list.
            TableSaveLoadManager.setTagValue(diagram, FILTERS_TAG, values.isEmpty() ? null : values);
        }
        finally
        {
            ColumnHelper.closeSession(table, created);
        }
    }

    /**
     * Gives the filters the table's panel installed the data saved with the table; a changed filter
     * tells its listeners, which filter the view again.
     */
    public static void updateAllFilters(DiagramTableImpl table)
    {
        // A table without a component, or a component without filters, gets no update.
        List<DiagramTableFilter> filters = table.getComponent() == null ? null : table.getComponent().getFilters();
        if (filters != null)
        {
            Map<String, String> data = loadFiltersData(table.getDiagramElement());
            // A filter with no saved entry gets null, which shows every row and fires an event
            // only if it had data before.
            filters.forEach(filter -> filter.setFilterData(data.get(filter.getName())));
        }
    }
}
