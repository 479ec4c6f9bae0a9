/*
 * Checks the converters that run when a project saved by an older version is loaded. olderTable
 * builds a fresh project whose table stores its state in the older form. Rows are kept as row
 * element ids, the row type is Requirement while the Brake row carries only the SafetyRequirement
 * substereotype, and a hidden tag column is named without its stereotype. load reloads the project
 * as if it were saved by a given version, and each test checks which conversions ran. olderTable
 * fills the fields, so it must run before they are read.
 */
package com.quadalin.diagramtable.converters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.persistence.XmiExporterDescription;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.List;

import org.junit.jupiter.api.Test;

class TableConvertersTest
{
    private Project project;
    private Stereotype requirement;
    private Stereotype safetyRequirement;
    private Class brake;

    /** A table of requirements whose state is stored as an older version left it. */
    private DiagramPresentationElement olderTable() throws Exception
    {
        // The host is started before any project is created.
        TestHost.start();
        project = new Project();
        DiagramPresentationElement table = project.createDiagram(TestHost.TABLE_TYPE, project.getPrimaryModel());
        SessionManager.getInstance().executeInsideSession(project, "Older Table", () ->
        {
            requirement = new Stereotype();
            requirement.setName("Requirement");
            requirement.setOwner(project.getPrimaryModel());
            Property risk = new Property();
            risk.setName("risk");
            risk.setOwner(requirement);
            safetyRequirement = new Stereotype();
            safetyRequirement.setName("SafetyRequirement");
            safetyRequirement.getGeneral().add(requirement);
            safetyRequirement.setOwner(project.getPrimaryModel());
            brake = new Class();
            brake.setOwner(project.getPrimaryModel());
            StereotypesHelper.addStereotype(brake, safetyRequirement);
            Diagram diagram = table.getDiagram();
            TableSaveLoadManager.setTagValue(diagram, "rowElementType", List.of(requirement));
            // Brake becomes a row only through its stored id, not through the row type, because it
            // carries just the substereotype.
            TableSaveLoadManager.setRowElementIDs(diagram, List.of(brake.getID()));
            // The hidden tag column is named without its stereotype; the converted form is
            // "Requirement::risk".
            TableSaveLoadManager.saveHideColumnsValues(diagram, List.of("Q:stereotypeTags:risk"));
        });
        return table;
    }

    private void load(String savedWithVersion)
    {
        // The version in the exporter description is the saved-with version that decides which
        // converters run.
        Application.getInstance().getProjectsManager().loadProject(project, new XmiExporterDescription("tool", savedWithVersion));
    }

    @Test
    void loadingAProjectOfAnOlderVersionConvertsItsTables() throws Exception
    {
        DiagramPresentationElement table = olderTable();

        load("17.0");

        Diagram diagram = table.getDiagram();
        // At 17.0 every converter runs: the initialization marker is set, the row id becomes an
        // additional element, subtypes are included and the hidden id gains its stereotype.
        assertNotNull(table.getPropertyManager().getProperty("HIDE_COLUMNS_INITIALIZED"));
        assertEquals(List.of(brake), TableSaveLoadManager.getAdditionalElements(diagram));
        assertTrue(TableSaveLoadManager.isTypesIncludeSubtypes(diagram));
        assertEquals(List.of("Q:stereotypeTags:Requirement::risk"), TableSaveLoadManager.getHiddenColumns(diagram));
    }

    @Test
    void convertersRunOnlyForTheVersionsOfTheirRanges() throws Exception
    {
        DiagramPresentationElement table = olderTable();
        Diagram diagram = table.getDiagram();
        SessionManager.getInstance().executeInsideSession(project, "Additional", () ->
                TableSaveLoadManager.setAdditionalElements(diagram, List.of(brake)));

        load("18.2 beta");

        // At 18.2 beta no initialization marker is set, but the rename and the subtype switch
        // still apply.
        assertNull(table.getPropertyManager().getProperty("HIDE_COLUMNS_INITIALIZED"));
        assertEquals(List.of("Q:stereotypeTags:Requirement::risk"), TableSaveLoadManager.getHiddenColumns(diagram));
        assertTrue(TableSaveLoadManager.isTypesIncludeSubtypes(diagram), "brake matches only through a substereotype");

        // A second fresh project loaded as 18.3 is left unchanged: the hidden id stays unqualified
        // and subtypes stay off.
        DiagramPresentationElement current = olderTable();
        load("18.3");
        assertEquals(List.of("Q:stereotypeTags:risk"), TableSaveLoadManager.getHiddenColumns(current.getDiagram()));
        assertFalse(TableSaveLoadManager.isTypesIncludeSubtypes(current.getDiagram()));
    }
}
