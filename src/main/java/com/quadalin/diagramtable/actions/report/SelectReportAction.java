/*
 * Builds a nested menu with one action per report given for a table type. Each action looks up the
 * report's template for the table's scope element ids, or the diagram's id when there is no scope.
 * It opens the report wizard only if a template is found. The report actions run on tables that
 * cannot be edited too.
 */
package com.quadalin.diagramtable.actions.report;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.report.TemplateFinder;
import com.quadalin.diagramtable.report.TemplateWizard;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Drop-down of the reports offered for a table type, each given as {report category, report
 * name}: choosing one opens the report wizard on the table's scope (or, without a scope, on the
 * table's diagram).
 */
public class SelectReportAction extends ActionsCategory
{
    public SelectReportAction(List<String[]> reportsData)
    {
        super("SELECT_REPORT", TablesResources.getString("SELECT_REPORT"));
        // Nested, so the reports appear as a submenu.
        setNested(true);
        // Each array holds the category at index 0 and the report name at index 1, as
        // TableDiagramDescriptorReader produces them.
        reportsData.forEach(report -> addAction(new ReportAction(report[0], report[1])));
    }

    private static final class ReportAction extends DefaultTableAction
    {
        private final String category;
        private final String report;

        private ReportAction(String category, String report)
        {
            // The id joins category and name, so one list with the same pair twice gives two
            // actions with the same id.
            super("REPORT_" + category + "_" + report, report);
            // Running a report does not change the model, so read-only diagrams are allowed.
            setCheckEditState(false);
            this.category = category;
            this.report = report;
        }

        @Override
        public void actionPerformed(ActionEvent e, Table table)
        {
            List<Element> scope = TableSaveLoadManager.getScope(table);
            // An empty scope falls back to the diagram element alone; otherwise the ids of all
            // scope elements are used, in scope order.
            String[] ids = scope.isEmpty() ? new String[] {table.getDiagramElement().getID()}
                    : scope.stream().map(Element::getID).toArray(String[]::new);
            TemplateBean template = TemplateFinder.findTemplateWithPackages(category, report, ids);
            // With no matching template, nothing happens.
            if (template != null)
            {
                new TemplateWizard(MDDialogParentProvider.getProvider().getDialogOwner(), true, template).setVisible(true);
            }
        }
    }
}
