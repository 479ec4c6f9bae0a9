/*
 * Checks editing element names in table cells by mouse and keyboard. A double click opens a text
 * editor, and its action event commits the edit. Typed keys start an edit and Enter commits it. F2
 * edits the selected cell, while group rows and read-only cells start no edit. Tests set the view
 * field before name or type use it, and await polls conditions on the event thread. type posts key
 * events to the system queue, so they reach the focus owner, whereas key delivers them to the view
 * itself.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.pressCell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quadalin.diagramtable.ShownWindows;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CellEditTest
{
    /**
     * View of the current test; name and type read it, so each test sets it first.
     */
    private MultiplePropertyTable view;

    /**
     * Name of the element on a view row, mapped through TableUtils so tree mode and ordering are
     * followed.
     */
    private String name(int row)
    {
        return ((NamedElement) TableUtils.getRowByIndex(view, row).getElement()).getName();
    }

    @Test
    void doubleClickEditsTheNameOfTheElement() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        view = TableManager.getTable(diagram).getPropertyTable();
        SwingUtilities.invokeAndWait(() ->
        {
            Rectangle cell = view.getCellRect(1, 0, true);
            // Click count 2 makes this single press a double click on Wheel's name cell, 3 px
            // below the cell's top.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + cell.width / 2, cell.y + 3, 2, false, MouseEvent.BUTTON1));
            JTextField field = ShownWindows.find((Container) view.getEditorComponent(), JTextField.class);
            field.setText("Tyre");
            field.postActionEvent(); // as Enter in the field does
            // After the commit, editing has stopped and Wheel is named Tyre.
            assertEquals(List.of(false, "Tyre"), List.of(view.isEditing(), name(1)));
        });
        TableUser.closeWindow(diagram);
    }

    /** Waits, 10 s at most, for the condition checked on the event thread. */
    private static void await(BooleanSupplier condition) throws Exception
    {
        // An array, so the task run on the event thread can hand back its result.
        boolean[] met = new boolean[1];
        // Polls every 20 ms and checks at least once; it fails only when a check made after the 10
        // s deadline is still false.
        for (long end = System.currentTimeMillis() + 10_000; !met[0]; Thread.sleep(20))
        {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (!met[0] && System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
        }
    }

    private static Component focusOwner()
    {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    /** A key as the system gives it: posted, it goes to the focus owner. */
    private void type(int keyCode, char keyChar, int modifiers) throws Exception
    {
        // Key-typed is sent only for keys that produce a character, so arrows and F2 send just
        // press and release; key-typed carries VK_UNDEFINED as its code, as such events do.
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED})
        {
            if (id != KeyEvent.KEY_TYPED || keyChar != KeyEvent.CHAR_UNDEFINED)
            {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(view, id, 0, modifiers,
                        id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : keyCode, keyChar));
            }
        }
        drain();
    }

    /** Needs the keyboard focus: the table's window must be the focused one. */
    @Test
    void keysGoToTheCellEditorAndBackToTheTable() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        view = TableManager.getTable(diagram).getPropertyTable();
        // the shown window has given the keys to its table's scroll pane
        await(() -> SwingUtilities.getAncestorOfClass(JScrollPane.class, view).isFocusOwner());
        // Selecting Wheel's name cell moves the keys from the scroll pane to the view.
        SwingUtilities.invokeAndWait(() -> pressCell(view, 1, 0, false));
        await(view::isFocusOwner);
        // Typing x starts an edit that keeps the old text and adds x, which gives Wheelx once
        // Enter commits it and returns focus to the view.
        type(KeyEvent.VK_X, 'x', 0);
        await(() -> view.isEditing() && focusOwner() instanceof JTextField);
        type(KeyEvent.VK_ENTER, '\n', 0);
        await(() -> !view.isEditing() && view.isFocusOwner());
        drain();
        assertEquals("Wheelx", name(1));
        // typing starts the edit on the last row while the table still has the keys: Enter there stops it
        SwingUtilities.invokeAndWait(() ->
        {
            key(view, KeyEvent.VK_Y, 0);
            key(view, KeyEvent.VK_ENTER, 0);
            assertFalse(view.isEditing());
        });
        // Focus must be back on the view before more keys are posted, because posted keys go to
        // whatever component has focus.
        await(view::isFocusOwner);

        // Up moves from row 1 to row 0, and F2 starts an edit there, in Car's name cell.
        type(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, 0);
        type(KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED, 0);
        await(() -> view.getEditingRow() == 0 && focusOwner() instanceof JTextField);
        TableUser.closeWindow(diagram);
    }

    @Test
    void groupRowsAndReadOnlyCellsAreNotEdited() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        Table table = TableManager.getTable(diagram);
        // Adds a package named Group to the scope, holding an unnamed Class, so in Tree mode Group
        // shows as a group row after Car.
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Nest", () ->
        {
            Package group = new Package();
            group.setName("Group");
            group.setOwner(diagram.getDiagram().getOwner());
            new Class().setOwner(group);
        });
        SwingUtilities.invokeAndWait(() -> TableViewStateHandler.getInstance(table).setDisplayMode(table, "Tree"));
        drain();
        view = table.getPropertyTable();
        SwingUtilities.invokeAndWait(() ->
        {
            assertEquals(List.of("Car", "Group"), List.of(name(0), name(1)));
            // Group's name cell and Car's second-column cell: F2 on either is expected to start no
            // edit.
            for (int[] cell : new int[][] {{1, 0}, {0, 1}})
            {
                view.changeSelection(cell[0], cell[1], false, false);
                key(view, KeyEvent.VK_F2, 0);
                assertFalse(view.isEditing());
            }
        });
        TableUser.closeWindow(diagram);
    }
}
