package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.custom.TableDiagramDescriptorReader;
import com.quadalin.diagramtableimpl.DiagramTableDescriptor;
import com.quadalin.generictable.GenericTableSettings;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.diagrams.CustomDiagramTypePropertiesDialog;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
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
        TableDiagramDescriptor written = (TableDiagramDescriptor) configurator.createDescriptor();
        written.setDiagramTypeId("Requirement Table");
        written.setAbbreviation("RT");
        written.setElementTypes(List.of("Class"));
        written.setColumnIds(List.of("Q:properties:name"));
        File file = folder.resolve("requirements.properties").toFile();
        written.setFile(file);

        assertTrue(configurator.write(written));
        TableDiagramDescriptor read = (TableDiagramDescriptor) configurator.read(file, "DiagramTable");
        assertTrue(configurator.register(read));

        assertEquals(List.of("Requirement Table", "RT", List.of("Class"), List.of("Q:properties:name")),
                List.of(read.getDiagramTypeId(), read.getAbbreviation(), read.getElementTypes(), read.getColumnIds()));
        Project project = new Project();
        Diagram diagram = project.createDiagram("Requirement Table", project.getPrimaryModel()).getDiagram();
        assertTrue(MagicDrawProfile.isDiagramTable(diagram));
        assertEquals(List.of("Q:properties:name"), TableSaveLoadManager.getTagValues(diagram, "columnIds"));
    }

    @Test
    void newTypeDialogRejectsReservedTablePropertiesThenTheTypeIsSavedAndRegistered() throws Exception
    {
        File folder = TestHost.start();
        List<AbstractCustomizableDiagramDescriptor> created = new ArrayList<>();
        SwingUtilities.invokeLater(() -> created.add(call(() -> CustomizableDiagramsManager.getInstance()
                .createDiagramType(new GenericTableConfigurator(), null))));
        Window dialog = ShownWindows.await(window -> window instanceof CustomDiagramTypePropertiesDialog);
        List<String> results = new ArrayList<>();
        for (String properties : List.of("rowsOrder", "showScope"))
        {
            SwingUtilities.invokeAndWait(() ->
            {
                List<JTextField> fields = new ArrayList<>();
                collect((Container) dialog, fields);
                fields.get(0).setText("Risk Table");
                fields.get(2).setText(properties);
                ((JDialog) dialog).getRootPane().getDefaultButton().doClick();
                results.add(dialog.isShowing() ? "rejected" : "accepted");
            });
        }
        TableUser.drain();

        assertEquals(List.of("rejected", "accepted"), results);
        TableDiagramDescriptor risk = (TableDiagramDescriptor) created.get(0);
        assertEquals(List.of("showScope"), risk.getPropertyNames());
        assertEquals(List.of("showScope"), TableDiagramDescriptorReader.read(new File(folder, "Risk_Table.properties")).getPropertyNames());
    }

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
    void propertyNameValidatorAcceptsOnlyUnreservedTableProperties()
    {
        Diagram context = new Diagram();
        context.setOwner(new Project().getPrimaryModel());
        TablePropertyNameValidator validator = new TablePropertyNameValidator();

        assertTrue(validator.isValid("showScope", context));
        assertFalse(validator.isValid("rowsOrder", context));
        assertFalse(validator.isValid("Q:properties:scope", context));
        assertFalse(validator.isValid("noSuchProperty", context));
    }

    @Test
    void typeNamesFallBackFromSettingsToTheTypeId()
    {
        DiagramTableDescriptor unnamed = new DiagramTableDescriptor(
                new GenericTableSettings("Part Table", null, null, null, List.of(), List.of()));
        DiagramTableDescriptor named = new DiagramTableDescriptor(
                new GenericTableSettings("Part Table", "Parts", null, null, List.of(), List.of()));

        assertEquals(List.of("Part Table", "Part Tables", "Part Table"), List.of(unnamed.getSingularDiagramTypeHumanName(),
                unnamed.getPluralDiagramTypeHumanName(), unnamed.getAbbreviation()));
        assertEquals(List.of("Parts", "Parts"), List.of(named.getSingularDiagramTypeHumanName(), named.getAbbreviation()));
    }
}
