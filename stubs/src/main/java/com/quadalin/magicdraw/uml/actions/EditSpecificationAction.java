// Stand-in for the host modelling tool's API: opens the specification of the provided element.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

public class EditSpecificationAction extends SingleModelElementAction
{
    public EditSpecificationAction(String id, @CheckForNull KeyStroke shortcut)
    {
        super(id, "Specification", shortcut);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Element element = getElement();
        if (element != null)
        {
            SpecificationDialogManager.getManager().editSpecification(element);
        }
    }
}
