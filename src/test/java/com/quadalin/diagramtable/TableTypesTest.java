package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtableimpl.DiagramTableDescriptor;
import com.quadalin.generictable.GenericTableSettings;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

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
