// Stand-in for the host modelling tool's API: gives the element an action works on.
package com.quadalin.magicdraw.uml;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

public interface ModelElementProvider
{
    Element getElement();
}
