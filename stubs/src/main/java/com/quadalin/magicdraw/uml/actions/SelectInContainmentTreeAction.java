// Stand-in for the host modelling tool's API: selects the provided element in the containment tree.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.magicdraw.ui.browser.ContainmentTree;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

public class SelectInContainmentTreeAction extends SingleModelElementAction
{
    public SelectInContainmentTreeAction()
    {
        super("SELECT_IN_CONTAINMENT_TREE", "Select in Containment Tree",
                KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Element element = getElement();
        ContainmentTree.select(element == null ? List.of() : List.of(element));
    }
}
