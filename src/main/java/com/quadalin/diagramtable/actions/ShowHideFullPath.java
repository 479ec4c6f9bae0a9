/*
 * Toggles the table's showFullPath tag: each click reads the stored boolean, which defaults to
 * false, and writes its negation inside a session named by the action ID.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.actions.base.DefaultTableStateAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;

import java.awt.event.ActionEvent;

/**
 * Check box that shows the elements in the cells by their qualified names or not; saved in the
 * table's "showFullPath" tag.
 */
public class ShowHideFullPath extends DefaultTableStateAction
{
    private static final String ID = "SHOW_FULL_PATH";
    private static final String TAG = "showFullPath";

    public ShowHideFullPath()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        // The flip is computed before the session, so the session body only writes; a table with
        // no tag yet becomes true on the first click.
        boolean show = !getState(table);
        TableAction.executeInSession(table, ID, () -> TableSaveLoadManager.setTagValue(table.getDiagramElement(), TAG, show));
    }

    @Override
    protected boolean getState(Table table)
    {
        // The false default means a new table shows elements without their qualified names until
        // the box is checked.
        return TableSaveLoadManager.getBoolean(table.getDiagramElement(), TAG, false);
    }
}
