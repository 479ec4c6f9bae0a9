// Stand-in for the host modelling tool's API: the "Specification" action that opens an element's specification dialog.
package com.quadalin.magicdraw.ui.dialogs.specifications;

import com.quadalin.magicdraw.uml.actions.EditSpecificationAction;

public class OpenSpecificationAction extends EditSpecificationAction
{
    public OpenSpecificationAction()
    {
        super("OPEN_SPECIFICATION", null);
    }
}
