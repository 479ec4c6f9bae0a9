// Stand-in for the host modelling tool's API: user modes, which hide actions; the stand-in has no modes.
package com.quadalin.magicdraw.usermodes;

import com.quadalin.actions.ActionsManager;

import java.util.List;

public final class UserModesHelper
{
    private UserModesHelper()
    {
    }

    /** With no user mode set, every action stays. */
    public static void applyUserMode(ActionsManager manager, String otherActionsGroupName, Object mode,
                                     List<?> keptActions)
    {
    }
}
