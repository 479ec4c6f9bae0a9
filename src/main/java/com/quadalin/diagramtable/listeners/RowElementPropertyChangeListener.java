/*
 * Finds the rows affected by a property change on an element that is not itself one of the table's
 * elements. Rows are located through a map of two matchers, each paired with the value it is
 * applied to. One matcher checks a row's compacted parents for the element that fired the event.
 * The other is ColumnHelper's top-parent applier, given the event's top source. A static factory
 * returns a TableUpdateListenerCreator that builds one such listener per table and names this
 * class as the listener type.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartPropertyChangeEvent;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class RowElementPropertyChangeListener extends ElementPropertyChangeListener
{
    /**
     * Matches a row when the element is in its compacted-parent list; a row whose list is null
     * never matches.
     */
    private static final BiFunction<DiagramTableRow, Element, Boolean> compactedParentMatcher = new BiFunction<DiagramTableRow, Element, Boolean>()
    {
        @Override
        @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public Boolean apply(DiagramTableRow row, Element element)
        {
            List<Element> compactedParents = row.getCompactedParents();
            return compactedParents != null && compactedParents.contains(element);
        }
    };

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public RowElementPropertyChangeListener(Table table)
    {
        super(table);
    }

    /**
     * The mainMatcher argument is not used; the result depends only on the event source. If the
     * source is an Element that getElements() does not contain, it returns the rows TableUtils
     * finds with the two-entry matcher map. For a non-element source, or an element already in the
     * table's element set, it returns the immutable empty list.
     */
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected List<DiagramTableRow> getRowsWithElementInTable(Element element, SmartPropertyChangeEvent event, BiFunction<DiagramTableRow, Element, Boolean> mainMatcher)
    {
        Object originalSource = event.getSource();

        if (originalSource instanceof Element)
        {
            Element elementThatTriggeredEvent = (Element) originalSource;
            if (!this.getElements().contains(elementThatTriggeredEvent))
            {
                // Each matcher key maps to the value it is applied with: the triggering element
                // for compacted parents, and the event's top source for top-parent columns.
                Map<BiFunction<DiagramTableRow, Element, Boolean>, Object> map = new HashMap<BiFunction<DiagramTableRow, Element, Boolean>, Object>();
                map.put(compactedParentMatcher, elementThatTriggeredEvent);
                map.put(ColumnHelper.TopParentColumnsApplier, event.getTopSource());
                return TableUtils.getRowsWithElementInTable(getTable(), map);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Each call returns a new anonymous creator; each createListener call builds a fresh listener
     * bound to the given table.
     */
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static TableUpdateListenerCreator createListenerCreator()
    {
        return new TableUpdateListenerCreator()
        {
            @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public TableUpdateListener createListener(Table table)
            {
                return new RowElementPropertyChangeListener(table);
            }

            @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public Class<? extends TableUpdateListener> getListenerClass()
            {
                return RowElementPropertyChangeListener.class;
            }
        };
    }
}
