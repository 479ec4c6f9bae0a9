/*
 * Reads a table type from a descriptor properties file into a TableDiagramDescriptor. It returns
 * null for a file with no id, or with a base type other than DiagramTable. It fills in optional
 * texts as null when blank, and lists as comma-separated values with blanks dropped. Reports
 * become {category, name} pairs, the form SelectReportAction takes.
 */
package com.quadalin.diagramtable.custom;

import com.quadalin.diagramtable.DiagramTablePlugin;
import com.quadalin.diagramtable.TableDiagramDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

/**
 * Reads a table type from its descriptor file, a properties file:
 * <pre>
 * baseType=DiagramTable
 * id=Requirement Table
 * name=Requirement Table
 * abbreviation=RQT
 * stereotype=RequirementTable
 * elementTypes=Class,Property
 * columns=name,type
 * filters=name
 * properties=showScope,showFilter
 * reports=Tables/Table Overview
 * </pre>
 * Only id is required; lists are comma separated; a report is given as its category, "/" and its name.
 */
public final class TableDiagramDescriptorReader
{
    /**
     * Also the value assumed when a file gives no baseType.
     */
    static final String BASE_TYPE = "DiagramTable";

    private TableDiagramDescriptorReader()
    {
    }

    /**
     * @return the table type, or null when the file holds no table type
     * @throws IOException when the file cannot be read
     */
    @CheckForNull
    public static TableDiagramDescriptor read(File file) throws IOException
    {
        Properties properties = new Properties();
        // The stream is closed even when loading fails. Read errors reach the caller as
        // IOException.
        try (InputStream in = Files.newInputStream(file.toPath()))
        {
            properties.load(in);
        }
        String id = properties.getProperty("id", "").trim();
        // A missing baseType counts as DiagramTable, while any other base type is skipped. A blank
        // id is skipped too.
        if (id.isEmpty() || !BASE_TYPE.equals(properties.getProperty("baseType", BASE_TYPE).trim()))
        {
            return null;
        }
        TableDiagramDescriptor descriptor = new TableDiagramDescriptor(DiagramTablePlugin.getPluginDescriptor());
        descriptor.setDiagramTypeId(id);
        descriptor.setHumanName(optional(properties, "name"));
        descriptor.setAbbreviation(optional(properties, "abbreviation"));
        descriptor.setStereotypeName(optional(properties, "stereotype"));
        descriptor.setElementTypes(list(properties, "elementTypes"));
        descriptor.setColumnIds(list(properties, "columns"));
        descriptor.setFilterIds(list(properties, "filters"));
        // Added to the descriptor's existing property names rather than replacing them.
        descriptor.getPropertyNames().addAll(list(properties, "properties"));
        // Entries without "/" are dropped. The split is at the first "/" only, so "Tables/Table
        // Overview" gives {"Tables", "Table Overview"} and "A/B/C" gives {"A", "B/C"}.
        descriptor.setReports(list(properties, "reports").stream().filter(report -> report.contains("/"))
                .map(report -> report.split("/", 2)).collect(Collectors.toList()));
        descriptor.setFile(file);
        return descriptor;
    }

    @CheckForNull
    private static String optional(Properties properties, String key)
    {
        // Blank and missing values are both null.
        String value = properties.getProperty(key, "").trim();
        return value.isEmpty() ? null : value;
    }

    private static List<String> list(Properties properties, String key)
    {
        List<String> result = new ArrayList<>();
        // A missing key splits into one empty item, which is dropped, so the list is empty. For
        // example, " a, ,b" gives [a, b].
        for (String item : properties.getProperty(key, "").split(","))
        {
            if (!item.isBlank())
            {
                result.add(item.trim());
            }
        }
        return result;
    }
}
