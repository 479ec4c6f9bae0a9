// Stand-in for the host modelling tool's API: assigns DSL customization properties to an element.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;

public class AssignDSLPropertiesAction extends NMAction
{
    public AssignDSLPropertiesAction(Element element)
    {
        super("ASSIGN_DSL_PROPERTIES", "Assign DSL Properties", null);
    }

    /** The stand-in has no DSL customization engine, so there is nothing to assign. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
