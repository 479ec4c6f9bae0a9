/*
 * Adapts a host action to the table action contract. It takes only the wrapped action's id and
 * reads every other value, plus its shortcuts, through from the wrapped action. It passes the
 * table on when the wrapped action is a TableReceiver. Running always delegates. Enabling follows
 * the wrapped action, further limited to a live table when needTable is set.
 */
package com.quadalin.diagramtable.actions.wrappers;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.actions.base.TableReceiver;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

/**
 * Puts a host action among the table actions: it shows the wrapped action's name, icon and
 * shortcuts, runs it, and takes the table, which it hands on when the wrapped action wants it.
 */
public class DefaultTableActionWrapper extends NMAction implements TableAction
{
    private final NMAction action;
    private final boolean needTable;
    @CheckForNull
    private WeakReference<Table> table;

    /**
     * @param needTable true to enable the action only while it has a live table
     */
    public DefaultTableActionWrapper(NMAction action, boolean needTable)
    {
        // Name and shortcut are left null, so getValue falls through to the wrapped action for
        // them.
        super(action.getID(), null, null);
        this.action = action;
        this.needTable = needTable;
    }

    @Override
    public void setTable(@CheckForNull Table table)
    {
        // The wrapped action is given the same table, including null, so the two stay bound to one
        // table.
        this.table = table != null ? new WeakReference<>(table) : null;
        if (action instanceof TableReceiver)
        {
            ((TableReceiver) action).setTable(table);
        }
    }

    @Override
    @CheckForNull
    public Table getTable()
    {
        return table != null ? table.get() : null;
    }

    /**
     * The wrapper's own values first (its id), then those of the wrapped action (none while the
     * wrapper is being made).
     */
    @Override
    public Object getValue(String key)
    {
        Object value = super.getValue(key);
        // For example, the wrapper holds no name of its own, so the name comes from the wrapped
        // action.
        return value != null || action == null ? value : action.getValue(key);
    }

    @Override
    public List<KeyStroke> getShortcuts()
    {
        return action.getShortcuts();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Runs whether or not a table is bound; needTable only affects the enabled state.
        action.actionPerformed(e);
    }

    @Override
    public void updateState()
    {
        // The wrapped action is updated first, so its isEnabled is current when read on the next
        // line.
        action.updateState();
        Table current = getTable();
        setEnabled(action.isEnabled() && (!needTable || current != null && !current.isDisposed()));
    }
}
