/*
 * Checks row removal. Remove from table only records the element as excluded on the diagram, while
 * remove from model deletes it, which the test detects as a null owner. The second test calls
 * removeRowsByElements and addRowsByElements directly to show how the excluded and additional
 * element lists follow the table's scope. An element outside the scope is never excluded, and an
 * added element that is removed or deleted drops out of the additional list.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.pressCell;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RemoveRowsTest
{
    @Test
    void removeFromTableExcludesTheElementAndRemoveFromModelDeletesIt() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Door");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        JTable view = table.getPropertyTable();
        // The row elements are captured before any change so they can still be compared after
        // their rows are gone.
        List<Element> elements = table.getRows().stream().map(DiagramTableRow::getElement).toList();
        SwingUtilities.invokeAndWait(() ->
        {
            pressCell(view, 1, 0, false);
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "REMOVE_FROM_TABLE_BUTTON").doClick();
        });
        TableUser.drain();

        assertEquals(List.of("Car", "Door"), new TestHost.Opened(diagram, table).rowNames());
        // The selection stays at index 1, which now holds Door.
        assertEquals(1, view.getSelectedRow());
        assertEquals(List.of(elements.get(1)), TableSaveLoadManager.getExcludedElements(diagram.getDiagram()));
        // The excluded Wheel keeps the same owner as Car, so it is still in the model.
        assertEquals(elements.get(0).getOwner(), elements.get(1).getOwner());

        SwingUtilities.invokeAndWait(() ->
        {
            pressCell(view, 0, 0, false);
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "REMOVE_FROM_MODEL_BUTTON").doClick();
        });
        TableUser.drain();
        // Rebuilding after the deletion confirms that the deleted element does not return as a
        // row.
        SwingUtilities.invokeAndWait(table::build);

        assertEquals(List.of("Door"), new TestHost.Opened(diagram, table).rowNames());
        // Deletion clears the owner, and the test uses that as the sign that the element left the
        // model.
        assertNull(elements.get(0).getOwner());
        TableUser.closeWindow(diagram);
    }

    @Test
    void onlyRowsOfTheScopeAreRemovedAndAnAddedOneRemovedOrDeletedIsNoLongerAddedNorExcluded() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car", "Wheel");
        DiagramTableImpl table = opened.table();
        Element car = table.getRows().get(0).getElement();
        Class outside = new Class();
        Class deleted = new Class();
        // Truck and Bus are created outside the table's starting rows, under the primary model,
        // inside a session.
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Outside", () ->
        {
            outside.setName("Truck");
            outside.setOwner(opened.diagram().getProject().getPrimaryModel());
            deleted.setName("Bus");
            deleted.setOwner(opened.diagram().getProject().getPrimaryModel());
        });
        // Removing an element that is not a row records no exclusion.
        table.removeRowsByElements(List.of(outside));
        assertEquals(List.of(), TableSaveLoadManager.getExcludedElements(table.getDiagramElement()));

        // Adding appends both elements after the existing rows.
        SwingUtilities.invokeAndWait(() -> table.addRowsByElements(List.of(outside, deleted)));
        TableUser.drain();
        assertEquals(List.of("Car", "Wheel", "Truck", "Bus"), opened.rowNames());
        // an added element deleted from the model leaves the table and is no longer added
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Delete", () -> deleted.setOwner(null));
        TableUser.drain();
        assertEquals(List.of("Car", "Wheel", "Truck"), opened.rowNames());
        assertEquals(List.of(outside), TableSaveLoadManager.getAdditionalElements(table.getDiagramElement()));
        // Truck is dropped from the additional list instead of being excluded, while Car, a scope
        // row, is recorded as excluded.
        table.removeRowsByElements(List.of(outside, car));
        TableUser.drain();

        assertEquals(List.of("Wheel"), opened.rowNames());
        assertEquals(List.of(), TableSaveLoadManager.getAdditionalElements(table.getDiagramElement()));
        // an element not under the scope needs no exclusion once it is no longer added
        assertEquals(List.of(car), TableSaveLoadManager.getExcludedElements(table.getDiagramElement()));
    }
}
