/*
 * Deletes the model elements behind the selected rows. getRemovableElements reuses the row filter
 * of TableRemoveFromTableAction and keeps each owned, editable element once. actionPerformed
 * detaches the elements in one session, passes that session to restoreSelectionIndex as its
 * callback, and then refreshes the command bar actions.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Deletes the elements of the selected rows from the model, in one session; their rows leave
 * the table with them.
 */
public class TableRemoveFromModelAction extends DefaultTableAction
{
    private static final String ID = "REMOVE_FROM_MODEL_BUTTON";

    public TableRemoveFromModelAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        List<Element> elements = getRemovableElements(table);
        TableSelectionManager.restoreSelectionIndex(table.getPropertyTable(),
                () -> TableAction.executeInSession(table, ID, () -> elements.forEach(element -> element.setOwner(null))));
        TableUtils.updateStateForCommandBarActions(table);
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return !getRemovableElements(table).isEmpty();
    }

    /**
     * @return the elements of the selected rows that are in the model and can be changed
     */
    private static List<Element> getRemovableElements(Table table)
    {
        return TableRemoveFromTableAction.getSelectedElementRows(table).stream()
                .map(DiagramTableRow::getElement)
                .filter(element -> element.getOwner() != null && element.isEditable())
                .distinct()
                .collect(Collectors.toList());
    }
}
