// Stand-in for the host modelling tool's API: the action that shows an element's history on the teamwork server.
package com.quadalin.magicdraw.ui.actions.elementhistory;

import com.quadalin.magicdraw.uml.actions.SingleModelElementAction;

public abstract class ElementHistoryAction extends SingleModelElementAction
{
    protected ElementHistoryAction()
    {
        super("ELEMENT_HISTORY", "Element History", null);
    }
}
