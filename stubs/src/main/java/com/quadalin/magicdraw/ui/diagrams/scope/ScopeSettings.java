// Stand-in for the host modelling tool's API: the scope a scope element provider computes from.
package com.quadalin.magicdraw.ui.diagrams.scope;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

public interface ScopeSettings
{
    // The elements whose owned elements make the scope.
    Collection<Element> getScopeRoots();

    // Elements added to the scope by hand.
    Collection<Element> getAdditionalElements();

    // Elements taken out of the scope by hand.
    Collection<Element> getExcludedElements();
}
