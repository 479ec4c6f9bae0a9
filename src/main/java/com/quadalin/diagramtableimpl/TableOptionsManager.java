/*
 * Links one table to the options group. register adds its listener and applies the current option
 * at once; the listener then shows or hides the upper component on each change, and unregister
 * removes it. The expanded flag itself lives in TableEnvironmentOptionsGroup under the table's
 * diagram type id.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.TableUtils;

import java.util.function.Consumer;

import javax.swing.JComponent;

/**
 * Shows or hides a table's options panel (its upper component) as the user's option for the
 * table type says, following that option while registered.
 */
public class TableOptionsManager
{
    private final DiagramTableImpl table;
    /**
     * Kept in a field so that unregister removes the same object register added; a fresh
     * this::optionsChanged would be a different instance.
     */
    private final Consumer<String> listener = this::optionsChanged;

    public TableOptionsManager(DiagramTableImpl table)
    {
        this.table = table;
    }

    public void register()
    {
        TableEnvironmentOptionsGroup.addListener(listener);
        optionsChanged(typeId());
    }

    public void unregister()
    {
        TableEnvironmentOptionsGroup.removeListener(listener);
    }

    public boolean isOptionsPanelExpanded()
    {
        return TableEnvironmentOptionsGroup.isOptionsPanelExpanded(typeId());
    }

    public void setOptionsPanelExpanded(boolean expanded)
    {
        TableEnvironmentOptionsGroup.setOptionsPanelExpanded(typeId(), expanded);
    }

    private String typeId()
    {
        return table.getSettings().getDiagramTypeId();
    }

    private void optionsChanged(String diagramTypeId)
    {
        JComponent upper = TableUtils.getUpperComponent(table);
        // Changes for other table types, and calls made after the table is disposed, are ignored.
        if (upper != null && diagramTypeId.equals(typeId()) && !table.isDisposed())
        {
            upper.setVisible(isOptionsPanelExpanded());
            upper.revalidate();
        }
    }
}
