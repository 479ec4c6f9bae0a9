// Stand-in for the host modelling tool's API: a submenu action whose items the subclass fills when the menu opens.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsCategory;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public abstract class MDMenuAction extends ActionsCategory implements MenuListener
{
    /** The group argument only names a UI group in the host; it is not used here. */
    public MDMenuAction(@CheckForNull String id, @CheckForNull String name, @CheckForNull KeyStroke shortcut,
            @CheckForNull String group)
    {
        super(id, name);
        setShortcuts(shortcut == null ? List.of() : List.of(shortcut));
    }

    @Override
    public void menuDeselected(MenuEvent e)
    {
    }

    @Override
    public void menuCanceled(MenuEvent e)
    {
    }
}
