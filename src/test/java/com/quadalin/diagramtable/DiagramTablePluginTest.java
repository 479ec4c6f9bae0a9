package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DiagramTablePluginTest
{
    @Test
    void loadedPluginBuildsTableWithOneRowPerClassOfTheScope() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car:speed,mass", "Wheel:size");

        assertEquals(java.util.List.of("Car", "Wheel"), opened.rowNames());
    }
}
