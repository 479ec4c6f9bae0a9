/*
 * Checks the two ways of adding out-of-scope elements as rows. The toolbar's add-existing button
 * offers candidates in a dialog, and elements can be dropped from the model tree onto the table.
 * Chosen elements must become rows after the scope rows, be saved as the diagram's additional
 * elements, and still be rows after a rebuild. The drop case also checks that a package and a
 * class already shown are not added again.
 */
package com.quadalin.diagramtable.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.ShownWindows;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.generictable.GenericTableDropListener;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AddExistingRowsTest
{
    @Test
    void chosenAndDroppedElementsBecomeRowsThatAreSavedAndStayAfterARebuild() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        // Truck and Bus are owned by the model, not by the table's package, so they are outside
        // the scope and can only be added explicitly.
        Element truck = outside(diagram.getProject(), new Class(), "Truck");
        Element bus = outside(diagram.getProject(), new Class(), "Bus");
        // invokeLater is used because the click opens a modal dialog, which would block an
        // invokeAndWait until it closed.
        SwingUtilities.invokeLater(() -> TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_ADD_EXISTING_BUTTON").doClick());
        JOptionPane dialog = ShownWindows.find((JDialog) ShownWindows.await(JDialog.class::isInstance), JOptionPane.class);
        SwingUtilities.invokeAndWait(() ->
        {
            JList<?> candidates = ShownWindows.find(dialog, JList.class);
            // The dialog must offer exactly two candidates.
            assertEquals(2, candidates.getModel().getSize());
            candidates.setSelectedValue(truck, false);
            // Setting the option pane's value closes it with OK, as the user's button press does.
            dialog.setValue(JOptionPane.OK_OPTION);
        });
        TableUser.drain();
        assertEquals(List.of("Car", "Truck"), new TestHost.Opened(diagram, table).rowNames());

        // The drop holds Bus, a new package and the already added Truck. Only Bus must become a
        // new row, so the package and the repeated Truck are left out.
        drop(table, bus, outside(diagram.getProject(), new Package(), "Parts"), truck);
        // A rebuild from the saved state must keep both added rows.
        SwingUtilities.invokeAndWait(table::build);

        assertEquals(List.of("Car", "Truck", "Bus"), new TestHost.Opened(diagram, table).rowNames());
        // The saved list holds the added elements in the order they were added.
        assertEquals(List.of(truck, bus), TableSaveLoadManager.getAdditionalElements(diagram.getDiagram()));
        TableUser.closeWindow(diagram);
    }

    /** A new element of the name, owned by the model, out of the table's scope. */
    private static Element outside(Project project, NamedElement element, String name)
    {
        // The name and owner are set inside a session, since the model is changed through
        // SessionManager.
        SessionManager.getInstance().executeInsideSession(project, "Outside", () ->
        {
            element.setName(name);
            element.setOwner(project.getPrimaryModel());
        });
        return element;
    }

    /** Drops the elements, as dragged from the model's tree, on the first row of the table. */
    private static void drop(DiagramTableImpl table, Element... elements) throws Exception
    {
        // The dragged data offers only the elements flavor, and it returns the elements whatever
        // flavor is asked for.
        Transferable dragged = new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] {GenericTableDropListener.ELEMENTS_FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                return GenericTableDropListener.ELEMENTS_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor)
            {
                return List.of(elements);
            }
        };
        SwingUtilities.invokeAndWait(() ->
        {
            JTable view = table.getPropertyTable();
            DropTarget target = view.getDropTarget();
            // Point (3, 3) lies in the first row. getTransferable is overridden so the drop
            // listener gets the prepared elements rather than data from the drop context.
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(3, 3), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
            {
                @Override
                public Transferable getTransferable()
                {
                    return dragged;
                }
            });
        });
        // The drain lets any work the drop queued on the event thread finish before the caller
        // checks the rows.
        TableUser.drain();
    }
}
