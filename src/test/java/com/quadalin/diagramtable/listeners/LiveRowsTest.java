/*
 * Checks that an open diagram table follows model edits and tells the project about them. The
 * first test adds, renames and removes scope elements and watches the project's used-elements
 * events. The second changes table tags and element editability, then checks the columns, the
 * rebuild events, cell editing and the toolbar. Every edit goes through change, so it runs in a
 * session on the event thread before the table is read. Listeners are registered before the first
 * edit so that they see every change.
 */
package com.quadalin.diagramtable.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.core.diagram.DiagramUsedElementsChangeNotifier;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LiveRowsTest
{
    @Test
    void rowsFollowElementsAddedRenamedAndDeletedInTheScopeAndTheHostHearsOfIt() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        // Keeps the new value of each DIAGRAM_USED_ELEMENTS_CHANGED event; other property names
        // are ignored, so the counts below include only those events.
        List<Object> usedElementsChanged = new ArrayList<>();
        diagram.getProject().addPropertyChangeListener(e ->
        {
            if (DiagramUsedElementsChangeNotifier.DIAGRAM_USED_ELEMENTS_CHANGED.equals(e.getPropertyName()))
            {
                usedElementsChanged.add(e.getNewValue());
            }
        });
        // Row 1 is Wheel, as the window was opened with Car then Wheel; Wheel's owner is the
        // scope, so putting Bus there brings it into the table.
        Element wheel = table.getRows().get(1).getElement();
        Class bus = new Class();
        // Name and owner are set in one session, so the new row is expected to appear already
        // named Bus, after Car and Wheel.
        change(diagram, () ->
        {
            bus.setName("Bus");
            bus.setOwner(wheel.getOwner());
        });
        assertEquals(List.of("Car", "Wheel", "Bus"), new TestHost.Opened(diagram, table).rowNames());
        // One event so far, whose new value is the diagram itself.
        assertEquals(List.of(diagram.getDiagram()), usedElementsChanged);

        change(diagram, () -> bus.setName("Coach"));
        // Clearing Wheel's owner takes it out of the scope, so its row goes and the renamed Bus
        // moves up to row 1.
        change(diagram, () -> wheel.setOwner(null));

        assertEquals(List.of("Car", "Coach"), new TestHost.Opened(diagram, table).rowNames());
        // Reads the shown cell, not only the row model, so the rename must have reached the view.
        assertEquals("Coach", String.valueOf(table.getPropertyTable().getValueAt(1, 0)));
        // Only one more event is expected across the rename and the removal together, two in all.
        assertEquals(2, usedElementsChanged.size());
        TableUser.closeWindow(diagram);
    }

    @Test
    void tagChangesApplyInPlaceOrByARebuildAndLockChangesRefreshTheRows() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        Diagram element = diagram.getDiagram();
        List<String> builds = new ArrayList<>();
        // Records the property name of every table event; "CreateTable" is taken as the mark of a
        // full rebuild.
        table.addPropertyChangeListener(e -> builds.add(e.getPropertyName()));
        List<String> hidden = TableSaveLoadManager.getHiddenColumns(element);
        hidden.add("Q:properties:owner");
        // Hiding the owner column leaves only the name column, and no CreateTable event means the
        // change was applied in place.
        change(diagram, () -> TableSaveLoadManager.saveHideColumnsValues(element, hidden));
        assertEquals(List.of("Q:properties:name"), TableUtils.getColumnIds(table));
        assertFalse(builds.contains("CreateTable"));

        // Turning on element numbers puts ELEMENT_NUMBER before name and does cause a rebuild.
        change(diagram, () -> TableSaveLoadManager.setTagValue(element, "showElementNumber", true));
        assertEquals(List.of("ELEMENT_NUMBER", "Q:properties:name"), TableUtils.getColumnIds(table));
        assertTrue(builds.contains("CreateTable"));

        change(diagram, () -> table.getRows().get(0).getElement().setEditable(false));
        // Column 1 is the name column after the rebuild; locking the row's element makes that cell
        // read only.
        assertFalse(table.getPropertyTable().isCellEditable(0, 1));
        // Locking the diagram itself disables the add-new button, and unlocking it enables the
        // button again.
        change(diagram, () -> element.setEditable(false));
        assertFalse(TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_ADD_NEW_BUTTON").isEnabled());
        change(diagram, () -> element.setEditable(true));
        assertTrue(TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_ADD_NEW_BUTTON").isEnabled());
        TableUser.closeWindow(diagram);
    }

    /** Changes the model in a session, as a user's edit elsewhere does, and lets the table follow. */
    private static void change(DiagramPresentationElement diagram, Runnable edit) throws Exception
    {
        // invokeAndWait runs the session on the event thread and returns only once it has ended;
        // TableUser.drain is called next, before any assertion reads the table.
        javax.swing.SwingUtilities.invokeAndWait(() -> SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Edit", edit));
        TableUser.drain();
    }
}
