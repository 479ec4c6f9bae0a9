/*
 * Keeps rows in the order given by a list of sort keys by reordering them before they reach the
 * superclass. setSortKeys stores the usable keys and resends the current rows through
 * setOriginalProperties, which copies them, sorts the copy with a comparator chained key by key,
 * and passes it on. setValueAt resends the rows too when the edited column is a sort column. Cell
 * values are first turned into sort values (numbers, names, joined texts) and then compared, with
 * empty values placed after filled ones.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.magicdraw.properties.ui.jideui.MultipleProperty;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * A property table model whose rows can be sorted by several columns: by the first sort key, rows
 * equal there by the second, and so on. While sort keys are set, rows given to the model are kept
 * in that order.
 *
 * @param <T> the rows
 */
public class MultiSortableMultiplePropertyTableModel<T extends MultipleProperty> extends MultiplePropertyTableModel<T>
{
    /** Model column indices with their orders, the first key first. */
    private List<RowSorter.SortKey> sortKeys = new ArrayList<>();

    public MultiSortableMultiplePropertyTableModel()
    {
        super();
    }

    public List<RowSorter.SortKey> getSortKeys()
    {
        return Collections.unmodifiableList(sortKeys);
    }

    /**
     * Sorts the rows by the keys; keys of unknown columns or without an order are dropped. No keys
     * leave the rows in their present order.
     */
    public void setSortKeys(List<? extends RowSorter.SortKey> keys)
    {
        // Dropping UNSORTED keys and columns unknown to getAdditionalColumn here means
        // createComparator never meets a null column.
        sortKeys = keys.stream()
                .filter(key -> key.getSortOrder() != SortOrder.UNSORTED && getAdditionalColumn(key.getColumn()) != null)
                .collect(Collectors.toList());
        // With no keys left the rows keep their current order, so nothing is resent.
        if (!sortKeys.isEmpty())
        {
            setOriginalProperties(new ArrayList<>(getOriginalProperties()));
        }
    }

    /**
     * @return the model column of the first sort key, -1 when not sorted
     */
    public int getSortColumn()
    {
        return sortKeys.isEmpty() ? -1 : sortKeys.get(0).getColumn();
    }

    @Override
    public void setOriginalProperties(List<T> rows)
    {
        // Sorting a copy leaves the caller's list unchanged.
        List<T> ordered = new ArrayList<>(rows);
        if (!sortKeys.isEmpty())
        {
            sort(ordered, createComparator());
        }
        super.setOriginalProperties(ordered);
    }

    /**
     * A new value in a sort column moves its row to its place.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        super.setValueAt(value, rowIndex, columnIndex);
        if (sortKeys.stream().anyMatch(key -> key.getColumn() == columnIndex))
        {
            setOriginalProperties(new ArrayList<>(getOriginalProperties()));
        }
    }

    /**
     * List.sort is stable, so rows that are equal under every key keep the order they were given
     * in.
     */
    protected void sort(List<T> elements, Comparator<MultipleProperty> comparator)
    {
        elements.sort(comparator);
    }

    private Comparator<MultipleProperty> createComparator()
    {
        // Starts from a comparator that calls every pair equal, so each key can be chained with
        // thenComparing. For keys (2, DESCENDING), (0, ASCENDING), rows are ordered by column 2
        // reversed, then by column 0.
        Comparator<MultipleProperty> comparator = (a, b) -> 0;
        for (RowSorter.SortKey key : sortKeys)
        {
            PropertyColumn column = getAdditionalColumn(key.getColumn());
            Comparator<MultipleProperty> byColumn = (a, b) -> compareValues(sortValue(column.getValue(a)), sortValue(column.getValue(b)));
            // Reversing the whole column comparator also reverses the empty-last rule of
            // compareValues, so under a descending key empty values come first.
            comparator = comparator.thenComparing(key.getSortOrder() == SortOrder.DESCENDING ? byColumn.reversed() : byColumn);
        }
        return comparator;
    }

    /**
     * What a cell value is sorted by: numbers as they are, elements by name, lists by their items,
     * anything else by its text.
     */
    private static Object sortValue(Object value)
    {
        if (value instanceof PropertyValue)
        {
            value = ((PropertyValue) value).getValue();
        }
        if (value instanceof Number || value == null)
        {
            return value;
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
            // Each item is turned into its own sort value and the texts are joined, so elements A
            // and B give "A, B". A null item becomes "null".
            return ((Collection<?>) value).stream().map(v -> String.valueOf(sortValue(v))).collect(Collectors.joining(", "));
        }
        return value.toString();
    }

    /**
     * Empty values last, numbers by value, other values by text ignoring case.
     */
    private static int compareValues(Object a, Object b)
    {
        boolean aEmpty = a == null || a.toString().isEmpty();
        boolean bEmpty = b == null || b.toString().isEmpty();
        if (aEmpty || bEmpty)
        {
            // false sorts before true, so a filled value comes before an empty one, and two empty
            // values are equal.
            return Boolean.compare(aEmpty, bEmpty);
        }
        if (a instanceof Number && b instanceof Number)
        {
            // Mixed number types compare as doubles, so 2 and 2.0 are equal.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        int result = a.toString().compareToIgnoreCase(b.toString());
        // Texts that are equal apart from case are still ordered, case-sensitively: "ABC" comes
        // before "abc" because 'A' is below 'a'.
        return result != 0 ? result : a.toString().compareTo(b.toString());
    }
}
