/*
 * Tests the table toolbar's Export action end to end: a table is opened through TestHost, a column
 * may be hidden first, and then the file chooser the action shows is answered with a path. The
 * test checks either the lines written to that path or the error the action reports. The export
 * helper queues the action with invokeLater so the test thread stays free to find the chooser
 * through ShownWindows and approve a file. It then flushes the event queue once, so the write has
 * finished before the file is read.
 */
package com.quadalin.diagramtable.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.ShownWindows;
import com.quadalin.diagramtable.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTableTest
{
    @Test
    void exportWritesTheShownColumnsAndRowsToTheChosenFile(@TempDir Path folder) throws Throwable
    {
        TestHost.Opened opened = TestHost.openTable("Car:speed", "Wheel:size");
        // Hiding the owner column leaves only the name column, so the file holds a header line and
        // one line per row.
        SwingUtilities.invokeAndWait(() -> TableShowHideColumnsAction
                .createHideColumnAction(opened.table(), List.of("Q:properties:owner")).actionPerformed(null));
        Path file = folder.resolve("table.txt");

        export(opened, file);

        // Only the name column is shown, so the expected file is the header "Name" followed by the
        // two row names in table order.
        assertEquals(List.of("Name", "Car", "Wheel"), Files.readAllLines(file));
    }

    @Test
    void aFileThatCannotBeWrittenIsReported(@TempDir Path folder) throws Throwable
    {
        TestHost.Opened opened = TestHost.openTable("Car");
        // The "missing" folder is never created, so writing the file inside it has to fail.
        Path file = folder.resolve("missing").resolve("table.txt");

        List<String> errors = ShownWindows.errorsShownBy(() -> export(opened, file));

        // The reported message ends with the full chosen path, and no file may be left behind.
        assertEquals(List.of("The table could not be exported: " + file), errors);
        assertFalse(Files.exists(file));
    }

    /** Runs the toolbar's Export and picks the file in the file chooser it shows. */
    private static void export(TestHost.Opened opened, Path file) throws Exception
    {
        NMAction export = opened.table().configureToolbarActions().getActionFor("EXPORT_TABLE");
        SwingUtilities.invokeLater(() -> export.actionPerformed(null));
        JDialog dialog = (JDialog) ShownWindows.await(w -> w instanceof JDialog && ShownWindows.find((JDialog) w, JFileChooser.class) != null);
        JFileChooser chooser = ShownWindows.find(dialog, JFileChooser.class);
        SwingUtilities.invokeAndWait(() ->
        {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // An empty task passed to invokeAndWait returns only after every event queued before it
        // has run, including the work that approveSelection set off.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
