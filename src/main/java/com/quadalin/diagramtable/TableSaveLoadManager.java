/*
 * Keeps a table's saved state as values of tags of the DiagramTable stereotype applied to the
 * diagram element, found through that element's profile. Generic getters and setters read or write
 * a tag's value list; the named ones fix the tag names for rows, columns, widths, hidden columns,
 * subtype matching and the added, excluded and scope elements. Column widths are stored as a list
 * parallel to the column id list, so the two must be written together and in the same order.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Reads and writes the saved state of a table: the tags of the DiagramTable stereotype on the
 * table's diagram element.
 */
public final class TableSaveLoadManager
{
    private TableSaveLoadManager()
    {
    }

    /**
     * @return a new list of the tag's values, empty when none are saved
     */
    public static List<Object> getTagValues(Element diagram, String tag)
    {
        return StereotypesHelper.getStereotypePropertyValue(diagram, MagicDrawProfile.getInstance(diagram).getDiagramTable(), tag);
    }

    @CheckForNull
    public static Object getTagValue(Element diagram, String tag)
    {
        List<Object> values = getTagValues(diagram, tag);
        // Only the first value counts; further values are ignored.
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Sets the tag to the value; a collection sets its items as the values, null clears the tag.
     */
    public static void setTagValue(Element diagram, String tag, @CheckForNull Object value)
    {
        StereotypesHelper.setStereotypePropertyValue(diagram, MagicDrawProfile.getInstance(diagram).getDiagramTable(), tag, value);
    }

    public static boolean getBoolean(Element diagram, String tag, boolean defaultValue)
    {
        Object value = getTagValue(diagram, tag);
        // Boolean.parseBoolean is true only for "true" in any case; a saved value such as "yes"
        // reads as false, not as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public static List<Object> loadTagValue(String key, Table table)
    {
        return getTagValues(table.getDiagramElement(), key);
    }

    public static void saveStereotypeValue(Diagram diagram, String key, String value)
    {
        setTagValue(diagram, key, value);
    }

    private static List<String> getStrings(Element diagram, String tag)
    {
        List<String> result = new ArrayList<>();
        // Null values are skipped and the rest turned into text with toString.
        for (Object value : getTagValues(diagram, tag))
        {
            if (value != null)
            {
                result.add(value.toString());
            }
        }
        return result;
    }

    /**
     * @return a new list of the tag's values that are elements
     */
    public static List<Element> getTagElements(Element diagram, String tag)
    {
        List<Element> result = new ArrayList<>();
        for (Object value : getTagValues(diagram, tag))
        {
            // Values that are not elements, null included, are dropped.
            if (value instanceof Element)
            {
                result.add((Element)value);
            }
        }
        return result;
    }

    /**
     * @return the saved ids of the rows added by hand, in row order
     */
    public static List<String> getRowElementIDs(Element diagram)
    {
        return getStrings(diagram, "rowElements");
    }

    public static void setRowElementIDs(Element diagram, Collection<String> ids)
    {
        // Copied into a list so the ids are saved as separate values, as setTagValue does for
        // collections.
        setTagValue(diagram, "rowElements", new ArrayList<>(ids));
    }

    /**
     * Saves the given rows, in their order, as the table's rows; objects that are no rows are skipped.
     */
    public static void setRows(Table table, Collection<?> rows)
    {
        List<DiagramTableRow> tableRows = new ArrayList<>();
        for (Object row : rows)
        {
            if (row instanceof DiagramTableRow)
            {
                tableRows.add((DiagramTableRow)row);
            }
        }
        // Overwrites the whole saved order; rows not in the collection are no longer saved.
        setRowElementIDs(table.getDiagramElement(), TableRowsHelper.createRowIDs(table, tableRows));
    }

    /**
     * @return the saved column order, hidden columns included; a new modifiable list, empty when none is saved
     */
    public static List<String> getColumnOrderingIds(Diagram diagram)
    {
        return getStrings(diagram, "columnIds");
    }

    public static void saveColumnOrderingIds(Table table, List<String> ids)
    {
        saveColumnOrderingIds(table.getDiagramElement(), ids);
    }

    /**
     * Saves the column order; the saved widths move with their columns.
     */
    public static void saveColumnOrderingIds(Diagram diagram, List<String> ids)
    {
        // Read before columnIds is overwritten, because widths pair with the old column order;
        // reading afterwards would attach them to the new ids.
        Map<String, Integer> widths = getColumnWidths(diagram);
        List<Integer> newWidths = new ArrayList<>();
        for (String id : ids)
        {
            // -1 marks a column without a saved width, and getColumnWidths drops it on reading.
            // Example: widths {a:100, b:80} and ids [b,c,a] give [80,-1,100].
            newWidths.add(widths.getOrDefault(id, -1));
        }
        setTagValue(diagram, "columnIds", new ArrayList<>(ids));
        // When no width is saved the columnWidth tag is left as it is, so a change of order alone
        // never creates width entries.
        if (!widths.isEmpty())
        {
            setTagValue(diagram, "columnWidth", newWidths);
        }
    }

    /**
     * @return the saved width (unzoomed) of each column that has one, by column id
     */
    public static Map<String, Integer> getColumnWidths(Diagram diagram)
    {
        List<String> ids = getColumnOrderingIds(diagram);
        List<Object> widths = getTagValues(diagram, "columnWidth");
        Map<String, Integer> result = new HashMap<>();
        // Pairs the i-th width with the i-th column id; the shorter list bounds the loop, so extra
        // ids have no width and extra widths are ignored.
        for (int i = 0; i < ids.size() && i < widths.size(); i++)
        {
            // Values go through toString and Integer.parseInt, which throws NumberFormatException
            // for text that is not an integer.
            int width = Integer.parseInt(widths.get(i).toString());
            // Zero and negative widths, such as the -1 placeholder, count as no width.
            if (width > 0)
            {
                result.put(ids.get(i), width);
            }
        }
        return result;
    }

    public static boolean areColumnWidthsSaved(Table table)
    {
        return !getColumnWidths(table.getDiagramElement()).isEmpty();
    }

    /**
     * @return the ids of the hidden columns; a new modifiable list
     */
    public static List<String> getHiddenColumns(Diagram diagram)
    {
        return getStrings(diagram, "hideColumns");
    }

    public static void saveHideColumnsValues(Table table, List<String> ids)
    {
        saveHideColumnsValues(table.getDiagramElement(), ids);
    }

    public static void saveHideColumnsValues(Diagram diagram, List<String> ids)
    {
        setTagValue(diagram, "hideColumns", new ArrayList<>(ids));
    }

    public static boolean isTypesIncludeSubtypes(Diagram diagram)
    {
        return getBoolean(diagram, "typesIncludeSubtypes", false);
    }

    public static void setTypesIncludeSubtypes(Diagram diagram, boolean value)
    {
        // The Boolean is stored as the tag value and read back through toString by getBoolean.
        setTagValue(diagram, "typesIncludeSubtypes", value);
    }

    public static List<Element> getAdditionalElements(Element diagram)
    {
        return getTagElements(diagram, "additionalElements");
    }

    public static void setAdditionalElements(Element diagram, Collection<? extends Element> elements)
    {
        // The elements are copied so each is stored as a separate tag value.
        setTagValue(diagram, "additionalElements", new ArrayList<>(elements));
    }

    public static List<Element> getExcludedElements(Element diagram)
    {
        return getTagElements(diagram, "excludedElements");
    }

    public static void setExcludedElements(Element diagram, Collection<? extends Element> elements)
    {
        setTagValue(diagram, "excludedElements", new ArrayList<>(elements));
    }

    /**
     * @return the scope elements of the table, whose owned elements are its rows
     */
    public static List<Element> getScope(Table table)
    {
        return getTagElements(table.getDiagramElement(), "scope");
    }
}
