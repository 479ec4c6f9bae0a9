package com.quadalin.diagramtable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Keys as the system delivers them, to the focus owner of the focused window, for the tests that
 * need real keyboard focus.
 */
public final class FocusedKeys
{
    private FocusedKeys()
    {
    }

    /** Waits, 10 s at most, for the condition checked on the event thread. */
    public static void await(BooleanSupplier condition) throws Exception
    {
        boolean[] met = new boolean[1];
        for (long end = System.currentTimeMillis() + 10_000; !met[0]; Thread.sleep(20))
        {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (!met[0] && System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
        }
    }

    public static Component focusOwner()
    {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    /** Waits until the just shown window of the table has settled its focus in the table's scroll pane. */
    public static void awaitWindowFocus(JTable view) throws Exception
    {
        await(() -> focusOwner() != null && SwingUtilities.isDescendingFrom(focusOwner(), view.getParent().getParent()));
    }

    /** Posts the key's press (and typed character) and release: the focus owner gets them. */
    public static void type(Component source, int keyCode, int modifiers, char keyChar)
    {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        queue.postEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, keyChar));
        if (keyChar != KeyEvent.CHAR_UNDEFINED)
        {
            queue.postEvent(new KeyEvent(source, KeyEvent.KEY_TYPED, 0, modifiers, KeyEvent.VK_UNDEFINED, keyChar));
        }
        queue.postEvent(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, modifiers, keyCode, keyChar));
    }
}
