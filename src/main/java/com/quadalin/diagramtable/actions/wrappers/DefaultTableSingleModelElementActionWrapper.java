/*
 * Wraps a host action that acts on one model element. When it is bound to a table and has no
 * element yet, it points the action at the table's diagram element.
 */
package com.quadalin.diagramtable.actions.wrappers;

import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.magicdraw.uml.actions.SingleModelElementAction;

import javax.annotation.CheckForNull;

/**
 * Wraps a host action on one element; until it is given another element, it acts on the
 * diagram of its table.
 */
public class DefaultTableSingleModelElementActionWrapper extends DefaultTableActionWrapper
{
    /**
     * Kept with its own type so setProvider can be called on it; it is the same object the
     * superclass wraps.
     */
    private final SingleModelElementAction action;

    public DefaultTableSingleModelElementActionWrapper(SingleModelElementAction action, boolean needTable)
    {
        super(action, needTable);
        this.action = action;
    }

    public void setProvider(@CheckForNull ModelElementProvider provider)
    {
        action.setProvider(provider);
    }

    @Override
    public void setTable(@CheckForNull Table table)
    {
        super.setTable(table);
        // Only fills in a missing element: once the action has an element, rebinding keeps it. A
        // null table leaves the provider as it was.
        if (table != null && action.getElement() == null)
        {
            // The method reference asks the table for its diagram element each time the provider
            // is used.
            setProvider(table::getDiagramElement);
        }
    }
}
