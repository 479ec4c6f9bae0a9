/*
 * Check box counterpart of DefaultTableAction. It is bound weakly to a table and enabled by the
 * same table checks plus isEnabled. Its ticked state is never stored: it is read from the table
 * with getState on every updateState and after every run. As a result, the box always mirrors the
 * table, whatever the action did.
 */
package com.quadalin.diagramtable.actions.base;

import com.quadalin.actions.NMStateAction;
import com.quadalin.diagramtable.Table;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.annotation.CheckForNull;

/**
 * A check box action on its table: the state shown is read from the table each time the action
 * is updated or run. Unless told otherwise, it is enabled only while the table's diagram can be
 * changed.
 */
public abstract class DefaultTableStateAction extends NMStateAction implements TableAction
{
    /**
     * Weak, so the action does not keep a closed table alive.
     */
    @CheckForNull
    private WeakReference<Table> table;
    private boolean checkEditState = true;

    public DefaultTableStateAction(String id, String name)
    {
        super(id, name, null, null);
    }

    public void setCheckEditState(boolean check)
    {
        checkEditState = check;
    }

    @Override
    public void setTable(@CheckForNull Table table)
    {
        this.table = table != null ? new WeakReference<>(table) : null;
    }

    @Override
    @CheckForNull
    public Table getTable()
    {
        return table != null ? table.get() : null;
    }

    @Override
    public void actionPerformed(@CheckForNull ActionEvent e)
    {
        Table current = getTable();
        if (current != null && canRun(current))
        {
            actionPerformed(e, current);
            // Re-reads the state after running, so the box shows what the table now holds rather
            // than simply flipping.
            setState(getState(current));
        }
    }

    public abstract void actionPerformed(@CheckForNull ActionEvent e, Table table);

    public boolean isEnabled(Table table)
    {
        return true;
    }

    /**
     * @return the state of the option in the table
     */
    protected abstract boolean getState(Table table);

    @Override
    public void updateState()
    {
        Table current = getTable();
        setEnabled(current != null && canRun(current));
        // Enabled state and ticked state are set separately, so a table that cannot be edited
        // still shows its state while disabled. A disposed table shows unticked without getState
        // being asked.
        setState(current != null && !current.isDisposed() && getState(current));
    }

    private boolean canRun(Table current)
    {
        // Same order as in DefaultTableAction: the table checks run before isEnabled.
        return TableAction.isTableCreatedAndEditable(current, !checkEditState) && isEnabled(current);
    }
}
