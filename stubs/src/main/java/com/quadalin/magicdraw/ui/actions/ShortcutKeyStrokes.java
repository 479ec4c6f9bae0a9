// Stand-in for the host modelling tool's API: the tool's standard shortcut key strokes.
package com.quadalin.magicdraw.ui.actions;

import com.quadalin.actions.NMAction;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public final class ShortcutKeyStrokes
{
    private ShortcutKeyStrokes()
    {
    }

    public static KeyStroke getCopyKeyStroke()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_C, NMAction.MENU_SHORTCUT_MASK);
    }
}
