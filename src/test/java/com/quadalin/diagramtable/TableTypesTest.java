/*
 * Tests for custom table diagram types. A descriptor is written to a properties file, read back,
 * registered, and then used to create a table diagram. A new type is derived from an open table
 * through the host's type dialog; the dialog rejects a reserved property name and accepts a plain
 * one. The saved type then builds tables at once. The validator test checks that reserved names in
 * their Q: form are rejected, and so are names the table stereotype does not define.
 */
package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.custom.TableDiagramDescriptorReader;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.ui.diagrams.CustomDiagramTypePropertiesDialog;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableTypesTest
{
    @Test
    void customTypeWrittenReadsBackTheSameAndMakesTableDiagrams(@TempDir Path folder) throws Exception
    {
        TestHost.start();
        GenericTableConfigurator configurator = new GenericTableConfigurator();
        // The configurator's new descriptor is cast to TableDiagramDescriptor, so the test can set
        // the table-specific row types and column ids.
        TableDiagramDescriptor written = (TableDiagramDescriptor) configurator.createDescriptor();
        written.setDiagramTypeId("Requirement Table");
        written.setAbbreviation("RT");
        written.setElementTypes(List.of("Class"));
        written.setColumnIds(List.of("Q:properties:name"));
        // The file sits in JUnit's temporary folder, so writing it leaves no type behind for other
        // tests.
        File file = folder.resolve("requirements.properties").toFile();
        written.setFile(file);

        assertTrue(configurator.write(written));
        // The type is read back from the written file, not taken from the object in memory, so the
        // assertions below cover the round trip through the file.
        TableDiagramDescriptor read = (TableDiagramDescriptor) configurator.read(file, "DiagramTable");
        assertTrue(configurator.register(read));

        assertEquals(List.of("Requirement Table", "RT", List.of("Class"), List.of("Q:properties:name")),
                List.of(read.getDiagramTypeId(), read.getAbbreviation(), read.getElementTypes(), read.getColumnIds()));
        Project project = new Project();
        // Creating a diagram by the new type's id shows the registered type is used at once; the
        // diagram must come out as a table whose columnIds tag holds the descriptor's columns.
        Diagram diagram = project.createDiagram("Requirement Table", project.getPrimaryModel()).getDiagram();
        assertTrue(MagicDrawProfile.isDiagramTable(diagram));
        assertEquals(List.of("Q:properties:name"), TableSaveLoadManager.getTagValues(diagram, "columnIds"));
    }

    @Test
    void newTypeFromATableTakesItsRowTypesAndColumnsRejectsReservedPropertiesAndServesTablesAtOnce() throws Exception
    {
        File folder = TestHost.start();
        Diagram source = TestHost.openTable("Car").diagram().getDiagram();
        List<AbstractCustomizableDiagramDescriptor> created = new ArrayList<>();
        // invokeLater is used because createDiagramType opens a dialog and does not return until
        // it closes; the descriptor reaches created only after the loop below has closed the
        // dialog.
        SwingUtilities.invokeLater(() -> created.add(call(() -> CustomizableDiagramsManager.getInstance()
                .createDiagramType(new GenericTableConfigurator(), source))));
        Window dialog = ShownWindows.await(window -> window instanceof CustomDiagramTypePropertiesDialog);
        List<String> results = new ArrayList<>();
        // Both passes edit the same open dialog. The first pass reads the default property list
        // and tries "rowsOrder", which must be rejected, so the dialog stays. The second pass
        // reads "rowsOrder" still in the field, sets "showScope", and the dialog must close.
        for (String properties : List.of("rowsOrder", "showScope"))
        {
            SwingUtilities.invokeAndWait(() ->
            {
                // The field indexes rely on collect's depth-first order: index 0 holds the type
                // name, and index 2 holds the property names.
                List<JTextField> fields = new ArrayList<>();
                collect((Container) dialog, fields);
                results.add(fields.get(2).getText());
                fields.get(0).setText("Risk Table");
                fields.get(2).setText(properties);
                ((JDialog) dialog).getRootPane().getDefaultButton().doClick();
                results.add(dialog.isShowing() ? "rejected" : "accepted");
            });
        }
        // Draining lets the queued createDiagramType call return and add its descriptor to created
        // before the assertions read it.
        TableUser.drain();

        assertEquals(List.of("rowElementType, columnIds, hideColumns", "rejected", "rowsOrder", "accepted"), results);
        TableDiagramDescriptor risk = (TableDiagramDescriptor) created.get(0);
        // The new type takes its row type and its two columns, name and owner, from the source
        // table; its only property is the accepted "showScope".
        assertEquals(List.of(List.of("showScope"), List.of("Class"), List.of("Q:properties:name", "Q:properties:owner")),
                List.of(risk.getPropertyNames(), risk.getElementTypes(), risk.getColumnIds()));
        // The type was saved in the host's plug-in folder, with the space in its name written as
        // an underscore.
        assertEquals(List.of("showScope"), TableDiagramDescriptorReader.read(new File(folder, "Risk_Table.properties")).getPropertyNames());
        DiagramPresentationElement riskTable = HostExample.openTable("Risk Table", "Car");
        Table[] table = new Table[1];
        // Getting and building the table is done on the event thread, as TestHost does for its own
        // tables.
        SwingUtilities.invokeAndWait(() ->
        {
            table[0] = TableManager.getExistingOrCreate(riskTable.getDiagram());
            table[0].build();
        });
        assertEquals(List.of("Car"), new TestHost.Opened(riskTable, (DiagramTableImpl) table[0]).rowNames());
    }

    /**
     * Wraps the checked exceptions of a Callable in an IllegalStateException, so the call can run
     * inside a Runnable lambda.
     */
    private static <T> T call(Callable<T> action)
    {
        try
        {
            return action.call();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gathers text fields depth-first, in component order, without looking inside a text field
     * itself.
     */
    private static void collect(Container container, List<JTextField> fields)
    {
        for (Component child : container.getComponents())
        {
            if (child instanceof JTextField)
            {
                fields.add((JTextField) child);
            }
            else if (child instanceof Container)
            {
                collect((Container) child, fields);
            }
        }
    }

    @Test
    void propertyNameValidatorRejectsReservedNamesInTheirQFormAndNamesOutsideTheTableStereotype()
    {
        Diagram context = new Diagram();
        context.setOwner(new Project().getPrimaryModel());
        TablePropertyNameValidator validator = new TablePropertyNameValidator();

        assertFalse(validator.isValid("Q:properties:scope", context));
        assertFalse(validator.isValid("noSuchProperty", context));
    }
}
