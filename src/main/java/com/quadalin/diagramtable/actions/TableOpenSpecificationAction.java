/*
 * Opens the specification dialog for the result of getElementFromTable, which is public and
 * static, so other code can also use it to find the element a table currently stands for.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.resources.PropertyResource;
import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Opens the specification of the element the table stands for: the element of the one selected
 * row, or else the table's diagram.
 */
public class TableOpenSpecificationAction extends DefaultTableAction
{
    public TableOpenSpecificationAction()
    {
        super("TABLE_OPEN_SPECIFICATION", PropertyResource.getString("SPECIFICATION"));
        setCheckEditState(false);
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        // The element is resolved when the action runs, so it follows the selection at that
        // moment.
        SpecificationDialogManager.getManager().editSpecification(getElementFromTable(table));
    }

    public static Element getElementFromTable(Table table)
    {
        List<DiagramTableRow> rows = TableSelectionManager.getSelectedRows(table);
        // Exactly one selected row that is real and has an element gives that element. No
        // selection, several rows, a group node or a row without an element all fall back to the
        // diagram.
        if (rows.size() == 1 && rows.get(0).isReal() && rows.get(0).getElement() != null)
        {
            return rows.get(0).getElement();
        }
        return table.getDiagramElement();
    }
}
