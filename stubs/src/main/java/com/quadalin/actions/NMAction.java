// Stand-in for the host modelling tool's API: the base of every host action, a Swing AbstractAction with an id.
package com.quadalin.actions;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class NMAction extends AbstractAction
{
    /** Ctrl, or Command on macOS; read from the OS name so it also works headless. */
    public static final int MENU_SHORTCUT_MASK = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac")
            ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
    private static final String ID = "id";

    private List<KeyStroke> shortcuts = new ArrayList<>();

    public NMAction(@CheckForNull String id, @CheckForNull String name, @CheckForNull KeyStroke shortcut)
    {
        super(name);
        putValue(ID, id);
        setShortcuts(shortcut == null ? List.of() : List.of(shortcut));
    }

    @CheckForNull
    public String getID()
    {
        return (String) getValue(ID);
    }

    public void setName(@CheckForNull String name)
    {
        putValue(NAME, name);
    }

    public void setSmallIcon(@CheckForNull Icon icon)
    {
        putValue(SMALL_ICON, icon);
    }

    @CheckForNull
    public Icon getLargeOrSmallIcon()
    {
        Object large = getValue(LARGE_ICON_KEY);
        return (Icon) (large != null ? large : getValue(SMALL_ICON));
    }

    public void setDescription(@CheckForNull String description)
    {
        putValue(SHORT_DESCRIPTION, description);
    }

    /** The first shortcut is also the Swing accelerator. */
    public void setShortcuts(List<KeyStroke> keyStrokes)
    {
        shortcuts = new ArrayList<>(keyStrokes);
        putValue(ACCELERATOR_KEY, shortcuts.isEmpty() ? null : shortcuts.get(0));
    }

    public List<KeyStroke> getShortcuts()
    {
        return shortcuts;
    }

    /** Recomputes the enabled state; actions whose state depends on context override it. */
    public void updateState()
    {
    }
}
