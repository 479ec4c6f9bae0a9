// Stand-in for the host modelling tool's API: gives the "Select in ..." actions of the tool's browsers.
package com.quadalin.magicdraw.ui.browser.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.ui.browser.ContainmentTree;
import com.quadalin.magicdraw.uml.actions.MultipleModelElementAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

public class SelectInActionsProvider
{
    private static final SelectInActionsProvider INSTANCE = new SelectInActionsProvider();

    public static SelectInActionsProvider getInstance()
    {
        return INSTANCE;
    }

    /** New instances on each call, so element providers set on them stay with their menu. */
    public List<NMAction> getSelectInActions()
    {
        return List.of(new MultipleModelElementAction("SELECT_IN_CONTAINMENT_TREE", "Select in Containment Tree",
                KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_DOWN_MASK))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ContainmentTree.select(getElements());
            }
        });
    }
}
