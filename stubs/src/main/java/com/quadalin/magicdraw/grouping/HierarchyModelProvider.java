// Stand-in for the host modelling tool's API: tells a grouping hierarchy model how elements nest and which belong to it.
package com.quadalin.magicdraw.grouping;

import com.quadalin.magicdraw.ui.dsl.AdditionalContentSource;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.function.Predicate;

public interface HierarchyModelProvider
{
    AdditionalContentSource getContentSource();

    // Which elements are members (real nodes) when the given elements are the model's elements.
    Predicate<Element> getMembership(Collection<Element> elements);
}
