/*
 * Writes a table type's descriptor as a properties file and records where it went. save copies the
 * descriptor's id, names, element types, columns, filters, property names and reports into one
 * Properties object, with lists joined by commas. It writes to the descriptor's own file, or, when
 * it has none, to a new file in the plug-in directory named after the sanitised id. Afterwards the
 * descriptor keeps that file, so later saves overwrite the same one.
 */
package com.quadalin.diagramtable.custom;

import com.quadalin.diagramtable.TableDiagramDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Saves a table type to its descriptor file, in the format TableDiagramDescriptorReader reads:
 * the file it came from, or a new one named by its id in the plug-in's folder, where the host reads
 * the descriptor files at start-up.
 */
public final class TableDiagramDescriptorWriter
{
    private TableDiagramDescriptorWriter()
    {
    }

    /**
     * Writes every key on each call, so a list that became empty is stored as an empty value
     * rather than left out; only the three optional texts can be absent.
     */
    public static void save(TableDiagramDescriptor descriptor) throws IOException
    {
        Properties properties = new Properties();
        // The base type is a constant of the reader, not a field of the descriptor, so every
        // written file names the same base type.
        properties.setProperty("baseType", TableDiagramDescriptorReader.BASE_TYPE);
        properties.setProperty("id", descriptor.getDiagramTypeId());
        put(properties, "name", descriptor.getHumanName());
        put(properties, "abbreviation", descriptor.getAbbreviation());
        put(properties, "stereotype", descriptor.getStereotypeName());
        properties.setProperty("elementTypes", String.join(",", descriptor.getElementTypes()));
        properties.setProperty("columns", String.join(",", descriptor.getColumnIds()));
        properties.setProperty("filters", String.join(",", descriptor.getFilterIds()));
        properties.setProperty("properties", String.join(",", descriptor.getPropertyNames()));
        // Each report is a list of parts joined by "/", and reports are joined by ","; for example
        // [["a","b"],["c"]] becomes "a/b,c".
        properties.setProperty("reports", descriptor.getReports().stream().map(report -> String.join("/", report))
                .collect(Collectors.joining(",")));
        File file = descriptor.getFile();
        if (file == null)
        {
            // Every character outside letters, digits, "_" and "-" becomes "_"; for example the id
            // "my type.v2" gives "my_type_v2.properties".
            String name = descriptor.getDiagramTypeId().replaceAll("[^A-Za-z0-9_-]", "_") + ".properties";
            file = new File(descriptor.getPlugin().getPluginDirectory(), name);
        }
        // The absolute form makes sure there is a parent directory even for a bare relative name;
        // a missing plug-in folder is created first.
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        try (OutputStream out = Files.newOutputStream(file.toPath()))
        {
            properties.store(out, "Table type");
        }
        // Reached only after the store succeeded, so a failed write leaves the descriptor's file
        // unchanged.
        descriptor.setFile(file);
    }

    /**
     * Properties rejects null values with a NullPointerException, so a missing optional text
     * leaves its key out of the file.
     */
    private static void put(Properties properties, String key, String value)
    {
        if (value != null)
        {
            properties.setProperty(key, value);
        }
    }
}
