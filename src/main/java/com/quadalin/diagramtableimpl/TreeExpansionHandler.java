package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Tree expansion listener for a {@link DiagramPropertyTable}. Saves expanded state of the rows.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TreeExpansionHandler implements TreeExpansionListener
{
    private final DiagramPropertyTable view;
    /* When disabled, expanding rows does not save the expanded state. */
    private boolean syncEnabled = true;

    /**
     * Creates listener for {@link DiagramPropertyTable} instance.
     * 
     * @param table a table to modify expanding state.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TreeExpansionHandler(DiagramPropertyTable table)
    {
        super();
        this.view = table;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event)
    {
        // Expansions are saved only while sync is enabled, so expansions made while it is disabled
        // do not overwrite the saved state.
        if (syncEnabled) {
            saveExpandedState();
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event)
    {
        // Collapses are always saved, whether sync is enabled or not.
        saveExpandedState();
    }

    /**
     * Saves the expanded state of the table owning the view.
     */
    private void saveExpandedState()
    {
        Table diagramTable = TableManager.getTable(view);
        // A view that belongs to no table saves nothing.
        if (diagramTable != null) {
            TableRowState.saveExpandedState(diagramTable);
        }
    }

    /**
     * Enables or disables saving the expanded state after expand operations.
     * @param syncEnabled true enable, false disable
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }
}
