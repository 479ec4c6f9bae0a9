package com.quadalin.diagramtable.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.ShownWindows;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.magicreport.helper.TemplateHelper;
import com.quadalin.magicdraw.magicreport.ui.ReportWizard;
import com.quadalin.magicdraw.magicreport.ui.bean.ReportBean;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;
import com.quadalin.magicdraw.plugins.Plugin;
import com.quadalin.magicdraw.plugins.PluginDescriptor;
import com.quadalin.magicdraw.plugins.PluginsHelper;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the report actions on a table's toolbar. The table type's descriptor names three reports,
 * and only Tables/Overview is saved as a template. One-time setup starts the host and registers a
 * stub plugin under the report module's ID. It then writes and loads the descriptor, saves the
 * template, opens a table of that type and keeps the SELECT_REPORT category's actions. The tests
 * call those actions off the test thread and wait for the resulting windows or error messages
 * through ShownWindows.
 */
class ReportsTest
{
    /**
     * The only template saved; the reduced wizard fills its selected report, which the first test
     * reads back.
     */
    private static final TemplateBean OVERVIEW = new TemplateBean("Tables", "Overview", List.of(new ReportBean("Web")));
    /**
     * Actions in the order of the descriptor's reports line: the existing report first, then the
     * missing report, then the missing category; set once and shared by both tests.
     */
    private static List<NMAction> reports;
    /**
     * ID of the diagram's owner, which the reduced wizard is expected to preselect as its package.
     */
    private static String scopeId;

    /** The report module is present, and a table type gives three reports, of which only the first exists. */
    @BeforeAll
    static void openTableOfTypeGivingReports(@TempDir Path folder) throws Exception
    {
        TestHost.start();
        // The stub does nothing on init and reports that it closes and is supported; its
        // descriptor gives it the report module's ID and the temporary folder.
        PluginsHelper.loadPlugin(new Plugin()
        {
            @Override
            public void init()
            {
            }

            @Override
            public boolean close()
            {
                return true;
            }

            @Override
            public boolean isSupported()
            {
                return true;
            }
        }, new PluginDescriptor("com.quadalin.magicdraw.magicreport", "Reports", folder.toFile()));
        // Descriptor for the table type: its base type, the id used to open the table below, the
        // element types, and its reports as comma-separated category/name pairs.
        Files.writeString(folder.resolve("ReportedTable.properties"), "baseType=DiagramTable\nid=Reported Table\n"
                + "elementTypes=Class\nreports=Tables/Overview,Tables/Missing,Nope/Overview\n");
        CustomizableDiagramsManager.getInstance().loadDescriptors(folder.toFile());
        TemplateHelper.saveTemplate(OVERVIEW);
        DiagramPresentationElement diagram = HostExample.openTable("Reported Table", "Car");
        scopeId = diagram.getDiagram().getOwner().getID();
        SwingUtilities.invokeAndWait(() ->
        {
            // A table is created if none exists yet, and is built before its toolbar actions are
            // read.
            DiagramTableImpl table = (DiagramTableImpl) TableManager.getExistingOrCreate(diagram.getDiagram());
            table.build();
            reports = ((ActionsCategory) table.configureToolbarActions().getActionFor("SELECT_REPORT")).getActions();
        });
    }

    @Test
    void reportOpensTheReducedWizardWhoseWizardButtonOpensTheFullOne() throws Exception
    {
        // invokeLater keeps the test thread free while the action runs; the test waits for the
        // wizard window instead.
        SwingUtilities.invokeLater(() -> reports.get(0).actionPerformed(null));
        TemplateWizard wizard = (TemplateWizard) ShownWindows.await(w -> w instanceof TemplateWizard);

        assertEquals("Report Wizard - Tables: Overview", wizard.getTitle());
        List<JButton> buttons = Arrays.stream(wizard.getButtonPanel().getComponents()).map(c -> (JButton) c).collect(Collectors.toList());
        assertEquals(List.of("Wizard", "Generate", "Cancel"), buttons.stream().map(JButton::getText).collect(Collectors.toList()));
        assertEquals(List.of(true, true, true), buttons.stream().map(Component::isEnabled).collect(Collectors.toList()));
        // The selected package prints as a one-element list holding the scope's ID.
        assertEquals("[" + scopeId + "]", String.valueOf(OVERVIEW.getSelectedReport().getSelectedPackage()));

        // The first button, Wizard, is expected to open the full ReportWizard with the same
        // template selected and to dispose of the reduced wizard.
        SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
        // Exact class match, so only a ReportWizard itself is accepted, never a subclass of it.
        Window full = ShownWindows.await(w -> w.getClass() == ReportWizard.class);

        assertSame(OVERVIEW, ((ReportWizard) full).getManagementPanel().getSelectedTemplate());
        assertFalse(wizard.isDisplayable());
        SwingUtilities.invokeAndWait(full::dispose);
    }

    @Test
    void missingCategoryOrReportIsReportedAndOpensNoWizard() throws Throwable
    {
        List<String> errors = ShownWindows.errorsShownBy(() ->
        {
            SwingUtilities.invokeLater(() ->
            {
                reports.get(1).actionPerformed(null);
                reports.get(2).actionPerformed(null);
            });
            // This empty task is queued after the two actions, so it returns only once both have
            // run and shown their errors.
            SwingUtilities.invokeAndWait(() -> { });
        });

        // One message per bad action, in call order: a report missing from an existing category,
        // then a category that doesn't exist.
        assertEquals(List.of("No report Missing was found in category Tables", "No report category Nope was found"), errors);
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof TemplateWizard && w.isShowing()));
    }
}
