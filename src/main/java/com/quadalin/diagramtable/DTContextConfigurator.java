package com.quadalin.diagramtable;

import com.quadalin.actions.ActionsManager;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

/**
 * Adds the context menu entries for a selection in a table.
 */
public interface DTContextConfigurator
{
    /**
     * @param selectedRows the selected rows, empty for the table itself
     * @param elements     the elements of the selected cells
     * @param columns      the selected columns, may be null
     */
    void configure(Table table, ActionsManager contextManager, List<DiagramTableRow> selectedRows, List<Element> elements,
            List<PropertyColumn> columns);
}
