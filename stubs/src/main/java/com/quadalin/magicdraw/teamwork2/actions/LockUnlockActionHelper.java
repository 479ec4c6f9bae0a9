// Stand-in for the host modelling tool's API: lock/unlock actions, offered for server projects only.
package com.quadalin.magicdraw.teamwork2.actions;

import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

public final class LockUnlockActionHelper
{
    private LockUnlockActionHelper()
    {
    }

    /** No lock action: every project here is local. */
    public static NMAction constructLockUnlockAction(Element element)
    {
        return null;
    }

    /** Adds nothing: every project here is local. */
    public static void addLockUnlockCategoryAtStart(ActionsManager manager, List<Element> elements)
    {
    }
}
