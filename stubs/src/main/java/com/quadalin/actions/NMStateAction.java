// Stand-in for the host modelling tool's API: an action with an on/off state, shown as a check box (or a radio item when grouped).
package com.quadalin.actions;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

public abstract class NMStateAction extends NMAction
{
    private boolean grouped;

    /** The group argument only names a UI group in the host; it is not used here. */
    public NMStateAction(@CheckForNull String id, @CheckForNull String name, @CheckForNull KeyStroke shortcut,
            @CheckForNull String group)
    {
        super(id, name, shortcut);
        setState(false);
    }

    public void setState(boolean state)
    {
        putValue(SELECTED_KEY, state);
    }

    public boolean getState()
    {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    public void setGrouped(boolean grouped)
    {
        this.grouped = grouped;
    }

    public boolean isGrouped()
    {
        return grouped;
    }
}
