/*
 * A Swing panel tied to one table whose child fields updateState enables or disables all together,
 * following TableUtils.isTableEditable. dispose empties the panel and drops its reference to the
 * table.
 */
package com.quadalin.diagramtable;

import java.awt.Component;
import java.awt.Container;

import javax.annotation.CheckForNull;
import javax.swing.JPanel;

/**
 * The panel above a table's rows, showing and editing the table's options (scope, element
 * types, filters). Its fields can be used only while the table can be changed.
 */
public class TableUpperComponent extends JPanel
{
    @CheckForNull
    private Table table;

    public TableUpperComponent(Table table)
    {
        this.table = table;
    }

    /**
     * Enables the fields when the table can be changed, disables them otherwise.
     */
    public void updateState()
    {
        setEnabled(this, TableUtils.isTableEditable(table));
    }

    /**
     * Walks the whole component tree depth first, because fields may sit inside nested panels; the
     * panel's own enabled state is left as it is.
     */
    private static void setEnabled(Container container, boolean enabled)
    {
        for (Component component : container.getComponents())
        {
            component.setEnabled(enabled);
            if (component instanceof Container)
            {
                setEnabled((Container)component, enabled);
            }
        }
    }

    public void dispose()
    {
        removeAll();
        // After dispose the table is null, and isTableEditable treats null as not editable, so a
        // later updateState disables the fields instead of failing.
        table = null;
    }
}
