/*
 * Builds a nested category of three toggle actions, one per panel. Each is given its action id,
 * its diagram tag, and a TableSettings test for whether the panel is shown. A toggle reads its
 * state through that test, using the table's settings and diagram. It then writes the inverse as a
 * boolean to its tag, inside a session identified by the action id.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.actions.base.DefaultTableStateAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.event.ActionEvent;
import java.util.function.BiPredicate;

/**
 * Submenu of the table options: check boxes that show or hide the scope, filter and element type
 * panels of the table, each saved in its tag of the table's diagram.
 */
public class TableOptionAction extends ActionsCategory
{
    public TableOptionAction()
    {
        super("TABLE_OPTIONS", TablesResources.getString("TABLE_OPTIONS"));
        setNested(true);
        addAction(new ShowPanelAction("SHOW_SCOPE", "showScope", TableSettings::isShowScope));
        addAction(new ShowPanelAction("SHOW_FILTER", "showFilter", TableSettings::isShowFilter));
        addAction(new ShowPanelAction("SHOW_ELEMENT_TYPE", "showElementType", TableSettings::isShowElementType));
    }

    private static final class ShowPanelAction extends DefaultTableStateAction
    {
        private final String tag;
        private final BiPredicate<TableSettings<?>, Diagram> shown;

        private ShowPanelAction(String id, String tag, BiPredicate<TableSettings<?>, Diagram> shown)
        {
            super(id, TablesResources.getString(id));
            this.tag = tag;
            this.shown = shown;
        }

        @Override
        public void actionPerformed(ActionEvent e, Table table)
        {
            // The new value is the inverse of what getState reports, so each click flips the
            // panel.
            boolean show = !getState(table);
            TableAction.executeInSession(table, getID(), () -> TableSaveLoadManager.setTagValue(table.getDiagramElement(), tag, show));
        }

        @Override
        protected boolean getState(Table table)
        {
            return shown.test(table.getSettings(), table.getDiagramElement());
        }
    }
}
