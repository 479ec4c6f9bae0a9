// Stand-in for the host modelling tool's API: creates the element history action when the teamwork server offers it.
package com.quadalin.magicdraw.ui.actions.elementhistory;

import javax.annotation.CheckForNull;

public final class ElementHistoryActionCreator
{
    private ElementHistoryActionCreator()
    {
    }

    /** Element history needs a teamwork server; the stand-in has none, so there is no action. */
    @CheckForNull
    public static ElementHistoryAction createAction()
    {
        return null;
    }
}
