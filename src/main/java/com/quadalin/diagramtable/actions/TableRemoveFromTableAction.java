/*
 * Takes rows out of the table without touching the model. The selected element rows go to
 * AdditionalExcludedElementsHandler, inside restoreSelectionIndex, to be removed from the table's
 * scope, and then the command bar is refreshed. getSelectedElementRows is package-private and
 * shared with TableRemoveFromModelAction, so both actions agree on which rows count.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.AdditionalExcludedElementsHandler;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Takes the selected rows out of the table (their elements are excluded from its scope); the
 * elements stay in the model.
 */
public class TableRemoveFromTableAction extends DefaultTableAction
{
    public TableRemoveFromTableAction()
    {
        super("REMOVE_FROM_TABLE_BUTTON", TablesResources.getString("REMOVE_FROM_TABLE_BUTTON"));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        // The rows are gathered before the removal starts, so the removal works on the selection
        // as it was when the action ran.
        List<DiagramTableRow> rows = getSelectedElementRows(table);
        TableSelectionManager.restoreSelectionIndex(table.getPropertyTable(),
                () -> AdditionalExcludedElementsHandler.removeRowElementsFromScope(table, rows, true));
        TableUtils.updateStateForCommandBarActions(table);
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return !getSelectedElementRows(table).isEmpty();
    }

    /**
     * @return the selected rows that stand for an element, not group nodes
     */
    static List<DiagramTableRow> getSelectedElementRows(Table table)
    {
        return TableSelectionManager.getSelectedRows(table).stream()
                .filter(row -> row.isReal() && row.getElement() != null)
                .collect(Collectors.toList());
    }
}
