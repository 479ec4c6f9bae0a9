// Stand-in for the host modelling tool's API: undo and redo (menu shortcut + Z / Y) for a text component.
package com.quadalin.ui;

import com.quadalin.actions.NMAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class TextComponentUndoHandler implements UndoableEditListener
{
    private final UndoManager undoManager = new UndoManager();

    @Override
    public void undoableEditHappened(UndoableEditEvent e)
    {
        undoManager.addEdit(e.getEdit());
    }

    public static void registerHandler(JTextComponent component, TextComponentUndoHandler handler)
    {
        component.getDocument().addUndoableEditListener(handler);
        bind(component, "undo", KeyEvent.VK_Z, () ->
        {
            if (handler.undoManager.canUndo())
            {
                handler.undoManager.undo();
            }
        });
        bind(component, "redo", KeyEvent.VK_Y, () ->
        {
            if (handler.undoManager.canRedo())
            {
                handler.undoManager.redo();
            }
        });
    }

    private static void bind(JTextComponent component, String key, int keyCode, Runnable runnable)
    {
        component.getInputMap().put(KeyStroke.getKeyStroke(keyCode, NMAction.MENU_SHORTCUT_MASK), key);
        component.getActionMap().put(key, new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                runnable.run();
            }
        });
    }
}
