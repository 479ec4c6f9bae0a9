// Stand-in for the host modelling tool's API: server locks; an element is locked through itself here.
package com.quadalin.magicdraw.teamwork2.locks;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

public final class LockingHelper
{
    private LockingHelper()
    {
    }

    public static Element getLockableElement(Element element)
    {
        return element;
    }
}
