/*
 * Refreshes a diagram table's editing state when an edit_Checkout property change arrives. It
 * stops cell editing, re-evaluates command bar actions, updates the upper component if present,
 * and updates every row. The work is handed to TableUtils.executeForCreatedTable with
 * SwingUtilities::invokeLater as the executor, so it is not run directly inside propertyChange.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableUpperComponent;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableEditCheckoutListener implements PropertyChangeListener
{
    /**
     * The table is fixed at construction and used by every later event this listener receives.
     */
    private DiagramTableImpl table;

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableEditCheckoutListener(DiagramTableImpl table)
    {
        this.table = table;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only edit_Checkout is handled; every other property change is ignored.
        if(evt.getPropertyName().equals("edit_Checkout"))
        {
            TableUtils.executeForCreatedTable(table, SwingUtilities::invokeLater, ()->{
                // stop editing
                TableUtils.stopEditing(table.getTableView());
                TableUtils.updateStateForCommandBarActions(table);

                TableUpperComponent tableUpperComponent = table.getUpperComponent();
                if(tableUpperComponent != null)
                {
                    tableUpperComponent.updateState();
                }
                // All rows are updated, not only the ones being edited, after the command bar and
                // upper component have been refreshed.
                for(DiagramTableRow row : table.getAllRows())
                {
                    row.update();
                }
            });
        }
    }
}
