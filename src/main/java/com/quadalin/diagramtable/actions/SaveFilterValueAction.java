/*
 * Toggles whether a table keeps its quick filter text. A click reads the stored tag and flips it,
 * then in one session writes the new tag value and the filter data together, so the two never
 * disagree. When saving is turned on, the field's present text is stored; when it is turned off,
 * null is stored.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.actions.base.DefaultTableStateAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.filtering.FilteringUtils;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.DiagramTableImpl;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;

/**
 * Check box that keeps the quick filter's text with the table: turned on, the "saveFilterValue"
 * tag is set and the present text is saved as the filter data named "quickFilter"; turned off,
 * both are cleared.
 */
public class SaveFilterValueAction extends DefaultTableStateAction
{
    private static final String ID = "SAVE_FILTER_VALUE";
    private static final String TAG = "saveFilterValue";
    private static final String QUICK_FILTER = "quickFilter";

    public SaveFilterValueAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        // The new state is the opposite of the stored tag, so each click flips it; with no tag
        // stored getState gives false, and the first click turns saving on.
        boolean save = !getState(table);
        // The text is read before the session starts; turning off passes null, so the stored quick
        // filter data is cleared rather than overwritten with the current text.
        String text = save ? getFilterText(table) : null;
        TableAction.executeInSession(table, ID, () ->
        {
            TableSaveLoadManager.setTagValue(table.getDiagramElement(), TAG, save);
            FilteringUtils.saveFiltersData(table, QUICK_FILTER, text);
        });
    }

    @Override
    protected boolean getState(Table table)
    {
        return TableSaveLoadManager.getBoolean(table.getDiagramElement(), TAG, false);
    }

    @CheckForNull
    private static String getFilterText(Table table)
    {
        // Only a DiagramTableImpl with a filter field has text to read; any other table, or an
        // empty field, gives null, so an empty filter is stored the same way as no filter.
        if (table instanceof DiagramTableImpl && ((DiagramTableImpl) table).getFilterField() != null)
        {
            String text = ((DiagramTableImpl) table).getFilterField().getTextField().getText();
            return text.isEmpty() ? null : text;
        }
        return null;
    }
}
