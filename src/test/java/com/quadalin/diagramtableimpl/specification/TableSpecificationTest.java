/*
 * Checks that the specification component built for the table's diagram lists the user-facing
 * table properties and none of the internal ones. It also checks that ProxySpecificationComponent
 * lists exactly the same ones. shown finds the first JTable in the component tree and reads each
 * row's name from column 0.
 */
package com.quadalin.diagramtableimpl.specification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.ProxySpecificationComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class TableSpecificationTest
{
    @Test
    void tableSpecificationHidesTheInternalTableProperties() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car");

        List<String> shown = shown(SpecificationDialogManager.getManager().createSpecificationComponent(opened.diagram().getDiagram()));
        List<String> internal = new ArrayList<>(List.of("rowElements", "columnElements", "hideColumns", "columnIds", "sort"));
        // Keeps only the internal names that are shown, so an empty list means none leaked into
        // the panel.
        internal.retainAll(shown);
        assertEquals(List.of(), internal);
        assertEquals(List.of(true, true, true), List.of(shown.contains("rowElementType"), shown.contains("displayMode"), shown.contains("scope")));

        // the host's general panel of the table narrows its validator with the table's configurator
        assertEquals(shown, shown(new ProxySpecificationComponent(opened.diagram().getDiagram())));
    }

    private static List<String> shown(Component component)
    {
        JTable properties = find(component);
        List<String> shown = new ArrayList<>();
        for (int row = 0; row < properties.getRowCount(); row++)
        {
            // The prefix is stripped so that the names compare with the plain tag names used
            // above.
            shown.add(properties.getValueAt(row, 0).toString().replace("Q:properties:", ""));
        }
        return shown;
    }

    /**
     * Searches depth-first in child order and returns the first JTable. It returns null when there
     * is none, which makes shown fail at getRowCount.
     */
    private static JTable find(Component component)
    {
        if (component instanceof JTable)
        {
            return (JTable) component;
        }
        // A component that is not a Container has no children to search.
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0])
        {
            JTable table = find(child);
            if (table != null)
            {
                return table;
            }
        }
        return null;
    }
}
