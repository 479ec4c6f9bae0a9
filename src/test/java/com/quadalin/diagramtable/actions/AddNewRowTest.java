/*
 * Checks the toolbar's add-new button on a one-class table. It must create a Class in the same
 * package as the existing row, add it as the second row, select that row, and start editing its
 * name cell.
 */
package com.quadalin.diagramtable.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AddNewRowTest
{
    @Test
    void newElementOfTheRowTypeIsMadeInTheScopeAndItsRowIsInEdit() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        JTable view = table.getPropertyTable();
        // Car is captured before the click so its owner can be compared with the new element's
        // owner.
        Element car = table.getRows().get(0).getElement();
        // invokeAndWait is enough here, because this button opens no dialog; the drain then runs
        // any work the click queued.
        SwingUtilities.invokeAndWait(() -> TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_ADD_NEW_BUTTON").doClick());
        TableUser.drain();

        Element added = table.getRows().get(1).getElement();
        assertTrue(added instanceof Class);
        // A shared owner shows the new element was made in the table's scope package.
        assertEquals(car.getOwner(), added.getOwner());
        // Row 1 must be both selected and in edit at column 0, so the user can type the name at
        // once.
        assertEquals(List.of(1, 1, 0), List.of(view.getSelectedRow(), view.getEditingRow(), view.getEditingColumn()));
        // The new class has an empty name until the user types one.
        assertEquals(List.of("Car", ""), new TestHost.Opened(diagram, table).rowNames());
        TableUser.closeWindow(diagram);
    }
}
