// Stand-in for the host modelling tool's API: where the children and parents of elements come from when elements are grouped.
package com.quadalin.magicdraw.ui.dsl;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

public interface AdditionalContentSource
{
    Collection<? extends Element> getChildren(Element element);

    // Never null.
    Collection<? extends Element> getParents(Element element);
}
