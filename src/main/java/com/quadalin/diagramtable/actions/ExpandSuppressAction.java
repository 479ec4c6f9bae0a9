/*
 * A toolbar check box whose checked state follows the expanded flag of the table's options
 * manager; performing it flips that flag. It is enabled only when the table has an upper
 * component. The edit-state check of the base class is turned off for it.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableStateAction;
import com.quadalin.diagramtable.resources.TablesResources;

import java.awt.event.ActionEvent;

/**
 * Check box that expands or suppresses the options panel above the table (scope, element types,
 * filter); an option of the user for the table type, not saved in the model.
 */
public class ExpandSuppressAction extends DefaultTableStateAction
{
    private static final String ID = "EXPAND_SUPPRESS_OPTIONS";

    public ExpandSuppressAction()
    {
        super(ID, TablesResources.getString(ID));
        setCheckEditState(false);
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        // Sets the opposite of what getState reports, so the new value always follows the state
        // the check box showed.
        table.getOptionsManager().setOptionsPanelExpanded(!getState(table));
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return TableUtils.getUpperComponent(table) != null;
    }

    @Override
    protected boolean getState(Table table)
    {
        return table.getOptionsManager().isOptionsPanelExpanded();
    }
}
