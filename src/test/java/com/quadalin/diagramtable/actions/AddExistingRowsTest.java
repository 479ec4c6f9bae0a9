package com.quadalin.diagramtable.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TableManager;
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

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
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
        Element truck = outside(diagram.getProject(), new Class(), "Truck");
        Element bus = outside(diagram.getProject(), new Class(), "Bus");
        SwingUtilities.invokeLater(() -> TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_ADD_EXISTING_BUTTON").doClick());
        JOptionPane dialog = shownDialog();
        SwingUtilities.invokeAndWait(() ->
        {
            JList<?> candidates = find(dialog, JList.class);
            assertEquals(2, candidates.getModel().getSize());
            candidates.setSelectedValue(truck, false);
            dialog.setValue(JOptionPane.OK_OPTION);
        });
        TableUser.drain();
        assertEquals(List.of("Car", "Truck"), new TestHost.Opened(diagram, table).rowNames());

        drop(table, bus, outside(diagram.getProject(), new Package(), "Parts"), truck);
        SwingUtilities.invokeAndWait(table::build);

        assertEquals(List.of("Car", "Truck", "Bus"), new TestHost.Opened(diagram, table).rowNames());
        assertEquals(List.of(truck, bus), TableSaveLoadManager.getAdditionalElements(diagram.getDiagram()));
        TableUser.closeWindow(diagram);
    }

    /** A new element of the name, owned by the model, out of the table's scope. */
    private static Element outside(Project project, NamedElement element, String name)
    {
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
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(3, 3), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
            {
                @Override
                public Transferable getTransferable()
                {
                    return dragged;
                }
            });
        });
        TableUser.drain();
    }

    /** The option pane of the dialog the action shows, once shown. */
    private static JOptionPane shownDialog() throws Exception
    {
        JOptionPane[] pane = new JOptionPane[1];
        for (int wait = 0; wait < 500 && pane[0] == null; wait++)
        {
            SwingUtilities.invokeAndWait(() ->
            {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing())
                    {
                        pane[0] = find((JDialog) window, JOptionPane.class);
                    }
                }
            });
            Thread.sleep(10);
        }
        return pane[0];
    }

    private static <T> T find(Container container, java.lang.Class<T> type)
    {
        for (Component child : container.getComponents())
        {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
