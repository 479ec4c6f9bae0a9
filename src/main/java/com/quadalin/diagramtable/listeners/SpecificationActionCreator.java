/*
 * Builds the "Specification" action for a collection of elements by passing it to
 * TableMouseHandler.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.actions.NMAction;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

import javax.annotation.CheckForNull;

/**
 * Makes the "Specification" action for elements: one entry for one element, a submenu with an
 * entry per element for several.
 */
public final class SpecificationActionCreator
{
    private SpecificationActionCreator()
    {
    }

    /**
     * May return null, as the delegate's result is returned unchanged.
     */
    @CheckForNull
    public static NMAction createSpecificationAction(Collection<Element> elements)
    {
        return TableMouseHandler.createSpecificationAction(elements);
    }
}
