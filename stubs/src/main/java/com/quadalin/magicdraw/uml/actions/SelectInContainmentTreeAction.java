// Stand-in for the host modelling tool's API: selects the provided element in the containment tree.
package com.quadalin.magicdraw.uml.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class SelectInContainmentTreeAction extends SingleModelElementAction
{
    public SelectInContainmentTreeAction()
    {
        super("SELECT_IN_CONTAINMENT_TREE", "Select in Containment Tree",
                KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_DOWN_MASK));
    }

    /** The stand-in has no model browser, so there is no tree to select in. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
