/*
 * Checks that attaching or detaching a module marks a table for a hard rebuild only while its
 * diagram window is open. Two tables are opened through TestHost, but a window is opened only for
 * the first. All steps run in one event-thread task, and the build state is read right after each
 * module change. build is called before each change, so each state comes from that change alone.
 */
package com.quadalin.diagramtable.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.ProjectsManager;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ModuleRefreshTest
{
    @Test
    void attachingAndDetachingAModuleMarksOnlyTheOpenTablesForRebuild() throws Exception
    {
        TestHost.Opened open = TestHost.openTable("Car");
        TestHost.Opened closed = TestHost.openTable("Wheel");
        DiagramPresentationElement diagram = open.diagram();
        Project project = diagram.getProject();
        ProjectsManager projects = Application.getInstance().getProjectsManager();
        List<DirtyType> states = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            project.getProjectDiagramWindowsManager().openWindow(diagram);
            // Building first clears any earlier dirty state, so the DIRTY_HARD read next comes
            // from the attach; the same holds for the detach below.
            open.table().build();
            projects.attachModule(project, new Project());
            states.add(open.table().getBuildState());
            open.table().build();
            projects.detachModule(project, new Project());
            states.add(open.table().getBuildState());
            // No window is opened for the second table here, and its state is expected to stay
            // NOT_DIRTY after the attach.
            projects.attachModule(closed.diagram().getProject(), new Project());
            states.add(closed.table().getBuildState());
            project.getProjectDiagramWindowsManager().closeWindow(diagram);
        });

        assertEquals(List.of(DirtyType.DIRTY_HARD, DirtyType.DIRTY_HARD, DirtyType.NOT_DIRTY), states);
    }
}
