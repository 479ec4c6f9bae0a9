/*
 * Shared set-up for the table tests. The host is loaded once per JVM from a temporary copy of the
 * example folder, and tables of the example's "Class Table" type are opened on new projects.
 * Opened pairs a diagram with its built table and lists the row element names.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

/**
 * Starts the host once for all tests, as the example does, and opens tables of the example's type.
 */
public final class TestHost
{
    public static final String TABLE_TYPE = "Class Table";
    /**
     * Stays null until start runs; after that it names the copied plug-in folder that every test
     * shares.
     */
    private static File pluginFolder;

    private TestHost()
    {
    }

    public record Opened(DiagramPresentationElement diagram, DiagramTableImpl table)
    {
        /** The names of the rows' elements, in row order. */
        public List<String> rowNames()
        {
            // Each row's element is cast to NamedElement, so every row must hold a named element,
            // or this throws ClassCastException.
            return table.getRows().stream().map(row -> ((NamedElement) row.getElement()).getName()).collect(Collectors.toList());
        }
    }

    /**
     * Loads the plug-in and the example's table types once, as the example does, from a copy of the
     * example's folder, where the table types the tests save go; returns that folder.
     */
    public static synchronized File start() throws Exception
    {
        // Holding the class lock and checking for null makes the copy and the host load happen
        // once, however many tests call start.
        if (pluginFolder == null)
        {
            pluginFolder = Files.createTempDirectory("tables").toFile();
            // The example folder is found relative to the working directory. Copying into a fresh
            // temporary directory keeps types saved by tests out of the example itself.
            for (File type : new File("example").listFiles())
            {
                Files.copy(type.toPath(), new File(pluginFolder, type.getName()).toPath());
            }
            HostExample.loadHost(pluginFolder);
        }
        return pluginFolder;
    }

    /** A new project with a package of the classes and a built table of the example type. */
    public static Opened openTable(String... classes) throws Exception
    {
        // Every table opened here makes sure the host is loaded first, so tests need not call
        // start themselves.
        start();
        DiagramPresentationElement diagram = HostExample.openTable(TABLE_TYPE, classes);
        DiagramTableImpl[] table = new DiagramTableImpl[1];
        // The table is created and built on the event thread, and the call blocks until the table
        // is ready to read.
        SwingUtilities.invokeAndWait(() ->
        {
            table[0] = (DiagramTableImpl) TableManager.getExistingOrCreate(diagram.getDiagram());
            table[0].build();
        });
        return new Opened(diagram, table[0]);
    }
}
