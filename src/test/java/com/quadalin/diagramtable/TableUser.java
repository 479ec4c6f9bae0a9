/*
 * Drives an open table window the way a user does, by dispatching synthetic mouse and key events.
 * It also reads the context menu that is showing and finds toolbar buttons by action id.
 * openWindow starts the host the first time it is called, opens a table window, and drains the
 * event queue so the table is built before it returns. The press, key, popupItems and
 * toolbarButton helpers touch Swing directly and must be called on the event thread. drain blocks
 * on the event thread and must not be.
 */
package com.quadalin.diagramtable;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Acts on an open table window as a user does: mouse presses, keys, context menus, toolbar.
 * Everything but {@link #drain()} runs on the event thread.
 */
public final class TableUser
{
    /**
     * Guarded by openWindow's synchronized lock, so the host is started only once even when tests
     * call it in parallel.
     */
    private static boolean started;

    private TableUser()
    {
    }

    /**
     * Opens, as a user does, the window of a new table of the example type on a package of the
     * classes; the table is built when the window shows.
     */
    public static synchronized DiagramPresentationElement openWindow(String... classes) throws Exception
    {
        if (!started)
        {
            TestHost.openTable(); // starts the host
            started = true;
        }
        DiagramPresentationElement diagram = HostExample.openTable(TestHost.TABLE_TYPE, classes);
        // Opening the window is what builds the table, so draining afterwards lets the build
        // queued by the open finish.
        SwingUtilities.invokeAndWait(diagram::open);
        drain();
        return diagram;
    }

    public static void closeWindow(DiagramPresentationElement diagram) throws Exception
    {
        // Closing goes through the project's window manager on the event thread, as a user's close
        // does.
        SwingUtilities.invokeAndWait(() -> diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram));
    }

    /** Runs what the last actions left queued on the event thread (twice, for work queued by queued work). */
    public static void drain() throws Exception
    {
        // Each empty invokeAndWait returns only after every event queued before it has run. The
        // second call catches events posted by the events the first one flushed.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** A press (and, unless it asks for the context menu, a release) of the mouse at the point. */
    public static void press(Component component, int x, int y, boolean popup)
    {
        // Button 3 with popupTrigger set is what Swing's popup handling treats as a context-menu
        // press; any other press is a plain left click.
        int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        int mask = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        // dispatchEvent delivers the event at once on the calling thread, so listeners have run
        // when this returns.
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, popup, button));
        if (!popup)
        {
            // The release carries no button-down modifier, because no button is held any more once
            // it is released.
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
        }
    }

    public static void pressCell(JTable view, int row, int column, boolean popup)
    {
        // Including the cell spacing and moving 3 pixels in puts the press inside the cell, not on
        // its border.
        Rectangle cell = view.getCellRect(row, column, true);
        press(view, cell.x + 3, cell.y + 3, popup);
    }

    public static void key(JComponent component, int keyCode, int modifiers)
    {
        // Only KEY_PRESSED is sent; it has no key char, so only key bindings and pressed listeners
        // react.
        component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** The items of the shown context menu by name, submenu items as "menu/item"; the menu is closed. */
    public static Map<String, JMenuItem> popupItems()
    {
        Map<String, JMenuItem> items = new LinkedHashMap<>();
        // The menu selection path is how the menu that is showing is found; only its JPopupMenu
        // elements are walked.
        for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath())
        {
            if (element instanceof JPopupMenu)
            {
                collect((JPopupMenu) element, "", items);
            }
        }
        // Clearing the selected path closes the menu, so the next press starts with no menu open.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return items;
    }

    private static void collect(Container menu, String prefix, Map<String, JMenuItem> items)
    {
        // A JMenu keeps its items in its popup menu, so they come from getMenuComponents and not
        // from getComponents.
        for (Component child : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents())
        {
            if (child instanceof JMenuItem)
            {
                // A submenu is entered under its own name and its items under "menu/item". The
                // LinkedHashMap keeps menu order, and a repeated name keeps the last item.
                String name = prefix + ((JMenuItem) child).getText();
                items.put(name, (JMenuItem) child);
                if (child instanceof JMenu)
                {
                    collect((JMenu) child, name + "/", items);
                }
            }
        }
    }

    /** The window's command bar button of the action with the id, or null. */
    public static AbstractButton toolbarButton(DiagramWindowPanel panel, String actionId)
    {
        return find(panel, actionId);
    }

    private static AbstractButton find(Container container, String actionId)
    {
        for (Component child : container.getComponents())
        {
            // A button matches only when its action is an NMAction whose ID equals actionId; other
            // buttons are only searched into.
            if (child instanceof AbstractButton && ((AbstractButton) child).getAction() instanceof NMAction
                && actionId.equals(((NMAction) ((AbstractButton) child).getAction()).getID()))
            {
                return (AbstractButton) child;
            }
            // The search does not go into JTable children, so only the window's own bars are
            // searched. The first match in depth-first order wins.
            if (child instanceof Container && !(child instanceof JTable))
            {
                AbstractButton found = find((Container) child, actionId);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
