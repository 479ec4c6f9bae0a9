/*
 * Shares one expansion walk among the recursive, expand-all and collapse-all actions.
 * expansionAction picks either the selected rows or the model's original properties; setExpanded
 * then marks them through mark and refreshes the model once. The static helpers also serve callers
 * that must expand a table outside an action.
 */
package com.quadalin.diagramtable.actions;

import com.jidesoft.grid.Expandable;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Expands or collapses the selected rows with all their descendants, or every row when none is
 * selected. The rows are marked and the model refreshed once, so no expansion event is fired for
 * each row: the expanded state is stored only by the caller (the base class session).
 */
public abstract class TableSelectionExpansionAction extends ExpandCollapseTableAction
{
    /**
     * True expands and false collapses; each subclass fixes the value.
     */
    private final boolean expand;

    TableSelectionExpansionAction(String id, Icon icon, boolean expand)
    {
        super(id, TablesResources.getString(id), icon);
        this.expand = expand;
    }

    @Override
    protected void expansionAction(ActionEvent e, Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        Collection<?> rows = getSelectedRowList(view);
        // An empty selection falls back to the model's original properties, and mark reaches all
        // of their descendants from there.
        setExpanded(view, rows.isEmpty() ? view.getMultiplePropertyTableModel().getOriginalProperties() : rows, expand);
    }

    /**
     * Expands every row of the table without storing which rows are expanded.
     */
    public static void expandWithoutStoringExpandedRows(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // A table without a property view is left unchanged.
        if (view != null)
        {
            setAllExpanded(view, true);
        }
    }

    static void setAllExpanded(MultiplePropertyTable view, boolean expand)
    {
        setExpanded(view, view.getMultiplePropertyTableModel().getOriginalProperties(), expand);
    }

    private static void setExpanded(MultiplePropertyTable view, Collection<?> rows, boolean expand)
    {
        rows.forEach(row -> mark(row, expand));
        // A single refresh after all rows are marked lets the view rebuild once, not once per row.
        view.getMultiplePropertyTableModel().refresh();
    }

    private static void mark(Object row, boolean expand)
    {
        // Rows without children are neither marked nor descended into. For example, collapsing a
        // parent with one leaf child sets only the parent.
        if (row instanceof Expandable && ((Expandable) row).hasChildren())
        {
            ((Expandable) row).setExpanded(expand);
            ((Expandable) row).getChildren().forEach(child -> mark(child, expand));
        }
    }
}
