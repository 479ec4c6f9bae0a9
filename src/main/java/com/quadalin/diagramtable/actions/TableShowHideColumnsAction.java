/*
 * Lets the user choose, in a dialog, which columns of a table are shown, and gives a menu action
 * that hides given columns without asking. Both read the hidden column ids stored on the table's
 * diagram element and write the new list back through saveHiddenColumns. That method wraps the
 * write in a session. The dialog builds one check box per listed column, keyed by column id, and
 * reads the ticks back only when the user presses OK.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user tick the columns of the table to show; the others are saved as hidden. Columns
 * that cannot be hidden keep their state.
 */
public class TableShowHideColumnsAction extends DefaultTableAction
{
    /**
     * Used both as the action id and as the resource key for the action's name and the dialog
     * title.
     */
    private static final String ID = "TABLE_SHOW_HIDE_COLUMNS";

    public TableShowHideColumnsAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        List<String> hidden = TableSaveLoadManager.getHiddenColumns(table.getDiagramElement());
        JPanel panel = new JPanel(new GridLayout(0, 1));
        Map<String, JCheckBox> boxes = new LinkedHashMap<>();
        // Columns come in the table's current order, and the LinkedHashMap keeps that order, so
        // the check boxes and any newly hidden ids follow it.
        for (PropertyColumn column : table.getSettings().getPropertyColumns(table, ColumnHelper.getOrderedColumnIds(table)))
        {
            // A box starts ticked when its column id is not in the hidden list.
            JCheckBox box = new JCheckBox(column.getColumnName(), !hidden.contains(column.getId()));
            // Columns that are not DiagramTableColumns can always be toggled. A disabled box keeps
            // its starting tick, so saving writes back that column's old state.
            box.setEnabled(!(column instanceof DiagramTableColumn) || ((DiagramTableColumn) column).isCanBeHidden());
            boxes.put(column.getId(), box);
            panel.add(box);
        }
        // Cancel or closing the dialog saves nothing.
        if (JOptionPane.showConfirmDialog(MDDialogParentProvider.getProvider().getDialogOwner(), new JScrollPane(panel),
                TablesResources.getString(ID), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
        {
            // hidden columns the dialog does not list, as the row-number column, stay hidden
            List<String> newHidden = new ArrayList<>(hidden);
            // Listed ids are dropped and then added back only if unticked. For example, with
            // hidden [a, n], boxes a and b, and b unticked, this gives [n] and then [n, b].
            newHidden.removeAll(boxes.keySet());
            boxes.forEach((id, box) -> {
                if (!box.isSelected())
                {
                    newHidden.add(id);
                }
            });
            saveHiddenColumns(table, newHidden);
        }
    }

    /**
     * @return an action that hides the given columns of the table
     */
    public static NMAction createHideColumnAction(Table table, List<String> columnIds)
    {
        DefaultTableAction action = new DefaultTableAction("HIDE_COLUMN", TablesResources.getString("HIDE_COLUMN"))
        {
            @Override
            public void actionPerformed(ActionEvent e, Table target)
            {
                List<String> hidden = TableSaveLoadManager.getHiddenColumns(target.getDiagramElement());
                // Ids already hidden are skipped, so none is stored twice: hidden [a] with ids [a,
                // b] becomes [a, b].
                columnIds.stream().filter(id -> !hidden.contains(id)).forEach(hidden::add);
                saveHiddenColumns(target, hidden);
            }
        };
        // The base class reads this table back when the action runs and passes it as target.
        action.setTable(table);
        return action;
    }

    private static void saveHiddenColumns(Table table, List<String> hidden)
    {
        // The flag from createSession is handed to closeSession in finally, so the session is
        // ended even when saving throws.
        boolean created = ColumnHelper.createSession(table, TablesResources.getString("SET_COLUMNS"));
        try
        {
            TableSaveLoadManager.saveHideColumnsValues(table, hidden);
        }
        finally
        {
            ColumnHelper.closeSession(table, created);
        }
    }
}
