// Stand-in for the host modelling tool's API: gives the elements an action works on.
package com.quadalin.magicdraw.uml;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

public interface ModelElementsProvider
{
    List<Element> getElements();
}
