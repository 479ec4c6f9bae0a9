package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.Property;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Expands or collapses the selected row of the table.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
class ExpandRowAction implements ActionListener
{
    private MultiplePropertyTable table;
    private final boolean expand;

    /**
     * Creates action to switch expanding state of particular row.
     *
     * @param table the table whose selected row is expanded or collapsed
     * @param expand true to expand, false to collapse
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    ExpandRowAction(MultiplePropertyTable table, boolean expand)
    {
        this.table = table;
        this.expand = expand;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        int[] selectedRows = table.getSelectedRows();
        // Acts only when exactly one row is selected; with none or several, the action does
        // nothing.
        if (selectedRows.length != 1)
        {
            return;
        }
        int selected = selectedRows[0];

        Property property = TableUtils.getRowByIndex(table, selected);
        // A row without children cannot be expanded or collapsed, so nothing happens.
        if (property == null || !property.hasChildren())
        {
            return;
        }

        // Expanding or collapsing shifts the indices of the rows below, so the change runs inside
        // restoreSelection.
        TableSelectionManager.restoreSelection(
                table,
                () -> table.expandRow(selected, expand)
                );
    }
}
