/*
 * Drives an open table window the way a user would, through toolbar buttons, key shortcuts and
 * popup menus, and checks what each enables or does. The fields are filled by open and read by
 * enabled and the test bodies, so open must come first in each test. UI steps run on the event
 * thread inside invokeAndWait. The help shortcut is observed through a log appender attached to
 * the general log for the length of the first test. The second test covers an empty table and
 * checks that, with two windows open, a window's toolbar acts on its own table.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.press;
import static com.quadalin.diagramtable.TableUser.pressCell;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.browser.ContainmentTree;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.utils.MDLog;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class ToolbarShortcutsMenusTest
{
    /**
     * Set by open; view and panel both belong to this diagram's window.
     */
    private DiagramPresentationElement diagram;
    private MultiplePropertyTable view;
    private DiagramWindowPanel panel;

    private void open(String... classes) throws Exception
    {
        diagram = TableUser.openWindow(classes);
        panel = DiagramWindowPanel.getPanel(diagram);
        view = TableManager.getTable(diagram).getPropertyTable();
    }

    /**
     * Reads the enabled state of the toolbar button for the given action id in this window's
     * panel.
     */
    private boolean enabled(String actionId)
    {
        return toolbarButton(panel, actionId).isEnabled();
    }

    @Test
    void toolbarFollowsSelectionWhileShortcutsAndMenusActOnTheRows() throws Exception
    {
        open("Car", "Wheel");
        List<String> help = new ArrayList<>();
        // Collects every logged message so the help request made by F1 can be checked after the
        // window closes.
        AppenderSkeleton helpViewer = new AppenderSkeleton()
        {
            protected void append(LoggingEvent event) { help.add(event.getRenderedMessage()); }
            public void close() { }
            public boolean requiresLayout() { return false; }
        };
        MDLog.getGeneralLog().addAppender(helpViewer);
        SwingUtilities.invokeAndWait(() ->
        {
            // a button of each group: Edit, Layout, Publish, Options, Display
            for (String id : List.of("TABLE_ADD_NEW_BUTTON", "TABLE_SHOW_HIDE_COLUMNS", "EXPORT_TABLE", "OPTIONS", "LEGENDS"))
            {
                assertTrue(enabled(id), id);
            }
            // Removing needs a selected row, so it starts disabled and turns on once a cell is
            // clicked.
            assertFalse(enabled("REMOVE_FROM_TABLE_BUTTON"));
            pressCell(view, 0, 0, false);
            assertTrue(enabled("REMOVE_FROM_TABLE_BUTTON"));
            // The select-all shortcut selects both rows.
            key(view, KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK);
            assertEquals(2, view.getSelectedRowCount());
            // F1 logs a help topic, which the appender records.
            key(view, KeyEvent.VK_F1, 0);
            pressCell(view, 1, 0, false);
            // F2 starts editing the selected cell at row 1, column 0.
            key(view, KeyEvent.VK_F2, 0);
            assertEquals(List.of(1, 0), List.of(view.getEditingRow(), view.getEditingColumn()));
            // Cancelling leaves the name unchanged before the popup checks.
            view.getCellEditor().cancelCellEditing();

            // A popup click on the last row offers Move Up but not Move Down.
            pressCell(view, 1, 1, true);
            Set<String> rowMenu = popupItems().keySet();
            assertTrue(rowMenu.containsAll(Set.of("Specification", "Move Up", "Remove from Table", "Clear Cell Values")), rowMenu.toString());
            assertFalse(rowMenu.contains("Move Down"));
            // The plain click first selects the Owner cell, so the following popup offers that
            // cell's package under Specification.
            pressCell(view, 1, 1, false); // the Owner cell of Wheel
            pressCell(view, 1, 1, true);
            popupItems().get("Specification/Package Example").doClick();
            // Only the specification dialog should be showing; every showing dialog is disposed
            // afterwards so none stays open.
            List<Window> dialogs = Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).collect(Collectors.toList());
            assertEquals(List.of("Specification of Package Example"), dialogs.stream().map(w -> ((JDialog) w).getTitle()).collect(Collectors.toList()));
            dialogs.forEach(Window::dispose);
            press(view.getTableHeader(), 3, 3, true);
            assertTrue(popupItems().containsKey("Select Column Cells"));
            JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, view);
            // A popup click below the last row, in the scroll pane's empty area, clears the
            // selection and shows only the diagram-level items.
            press(scrollPane, 3, scrollPane.getHeight() - 3, true);
            assertEquals(0, view.getSelectedRowCount());
            assertEquals(Set.of("Specification", "Select in", "Select in/Select in Containment Tree"), popupItems().keySet());
            // The menu is opened again for the click on its Select in Containment Tree item.
            press(scrollPane, 3, scrollPane.getHeight() - 3, true);
            popupItems().get("Select in/Select in Containment Tree").doClick();
            // That item selects the diagram itself in the containment tree.
            assertEquals(List.of(diagram.getDiagram()), ContainmentTree.getContainmentTree(diagram.getProject()).getSelectedElements());
        });
        TableUser.closeWindow(diagram);
        MDLog.getGeneralLog().removeAppender(helpViewer);
        assertTrue(help.contains("Help topic: Generic+Table"), help.toString());
    }

    @Test
    void onAnEmptyTableTheShortcutsDoNothingAndRowActionsStayOff() throws Exception
    {
        open();
        SwingUtilities.invokeAndWait(() ->
        {
            key(view, KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK);
            key(view, KeyEvent.VK_F2, 0);
            // With no rows, select-all and F2 do nothing: no selection and no editing.
            assertEquals(List.of(0, false), List.of(view.getSelectedRowCount(), view.isEditing()));
            // Adding stays available, while removing from the model needs a selected row.
            assertEquals(List.of(true, false), List.of(enabled("TABLE_ADD_NEW_BUTTON"), enabled("REMOVE_FROM_MODEL_BUTTON")));
        });
        // with a second window, clicked last, this window's command bar acts on this table once the window is active
        DiagramPresentationElement other = TableUser.openWindow("Car");
        MultiplePropertyTable otherView = TableManager.getTable(other).getPropertyTable();
        SwingUtilities.invokeAndWait(() ->
        {
            pressCell(otherView, 0, 0, false);
            panel.requestFocus();
        });
        // Waits up to 500 × 20 ms, ten seconds, for this window to become active; if it never
        // does, the loop ends and the click still happens.
        for (int i = 0; i < 500 && !SwingUtilities.getWindowAncestor(panel).isActive(); i++)
        {
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(() -> toolbarButton(panel, "TABLE_ADD_NEW_BUTTON").doClick());
        TableUser.drain();
        // This table went from 0 to 1 row, while the other keeps its single Car row.
        assertEquals(List.of(1, 1), List.of(view.getRowCount(), otherView.getRowCount()));
        TableUser.closeWindow(other);
        TableUser.closeWindow(diagram);
    }
}
