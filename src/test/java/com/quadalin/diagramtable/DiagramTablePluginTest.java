/*
 * Checks that loading the host registers the table type with a DiagramTableDescriptor, and that a
 * built table of that type has one row per class of its scope package, in creation order.
 */
package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtableimpl.DiagramTableDescriptor;
import com.quadalin.magicdraw.core.Application;

import java.util.List;

import org.junit.jupiter.api.Test;

class DiagramTablePluginTest
{
    @Test
    void loadedPluginRegistersTheTypeAndBuildsTableWithOneRowPerClassOfTheScope() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car:speed,mass", "Wheel:size");

        assertTrue(Application.getInstance().getDiagramDescriptor(TestHost.TABLE_TYPE) instanceof DiagramTableDescriptor);
        assertEquals(List.of("Car", "Wheel"), opened.rowNames());
    }
}
