// Stand-in for the host modelling tool's API (report plug-in): the report wizard, a dialog of pages (template, report, packages, output); there is no report engine, so generate only closes it.
package com.quadalin.magicdraw.magicreport.ui;

import com.quadalin.magicdraw.magicreport.helper.TemplateHelper;
import com.quadalin.magicdraw.magicreport.ui.bean.PackageSelectionBean;
import com.quadalin.magicdraw.magicreport.ui.bean.ReportBean;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Arrays;

import javax.annotation.CheckForNull;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ReportWizard extends JDialog
{
    private static final int LAST_PAGE = 3;
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final ManagementPanel managementPanel = new ManagementPanel();
    private final JList<ReportBean> reports = new JList<>(new DefaultListModel<>());
    private final JTextField packageIds = new JTextField();
    private final JLabel summary = new JLabel();
    private final ButtonPanel buttonPanel = new ButtonPanel();
    private int page;

    public ReportWizard(Frame parent, boolean modal)
    {
        super(parent, "Report Wizard", modal);
        pages.add(managementPanel, "0");
        pages.add(new JScrollPane(reports), "1");
        JPanel packages = new JPanel(new BorderLayout());
        packages.add(new JLabel("Package ids, separated by commas:"), BorderLayout.NORTH);
        packages.add(packageIds, BorderLayout.SOUTH);
        pages.add(packages, "2");
        pages.add(summary, "3");
        reports.addListSelectionListener(e -> {
            TemplateBean template = managementPanel.getSelectedTemplate();
            if (template != null && reports.getSelectedValue() != null)
            {
                template.setSelectedReport(reports.getSelectedValue());
            }
        });
        buttonPanel.add(button("< Back", "BACK_COMMAND", () -> gotoPage(page - 1)));
        buttonPanel.add(button("Next >", "NEXT_COMMAND", () -> gotoPage(page + 1)));
        buttonPanel.add(button("Generate", "generate", this::dispose));
        buttonPanel.add(button("Cancel", "CANCEL_COMMAND", this::dispose));
        getContentPane().add(pages, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(480, 320);
        setLocationRelativeTo(parent);
        showPage(0);
    }

    private static JButton button(String text, String command, Runnable action)
    {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(e -> action.run());
        return button;
    }

    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public ManagementPanel getManagementPanel()
    {
        return managementPanel;
    }

    // Shows the page (0 to 3), first bringing it up to date with the choices made so far.
    public void gotoPage(int newPage)
    {
        if (newPage >= 0 && newPage <= LAST_PAGE)
        {
            showPage(newPage);
        }
    }

    private void showPage(int newPage)
    {
        TemplateBean template = managementPanel.getSelectedTemplate();
        ReportBean report = template != null ? template.getSelectedReport() : null;
        if (page == 2 && report != null)
        {
            PackageSelectionBean selection = new PackageSelectionBean();
            selection.setPackageIds(Arrays.stream(packageIds.getText().split(",")).map(String::trim).filter(s -> !s.isEmpty())
                    .toArray(String[]::new));
            report.setSelectedPackage(selection);
        }
        DefaultListModel<ReportBean> model = (DefaultListModel<ReportBean>) reports.getModel();
        model.clear();
        if (template != null)
        {
            template.getReports().forEach(model::addElement);
            reports.setSelectedValue(report, true);
        }
        summary.setText(template == null ? "No template selected." : "<html>Template: " + template + "<br>Report: " + report
                + "<br>Packages: " + (report != null ? report.getSelectedPackage() : null) + "</html>");
        page = newPage;
        cards.show(pages, String.valueOf(page));
        enable("BACK_COMMAND", page > 0);
        enable("NEXT_COMMAND", page < LAST_PAGE);
        enable("generate", page == LAST_PAGE && report != null);
    }

    private void enable(String command, boolean enabled)
    {
        Component button = buttonPanel.getButtonFromCommand(command);
        if (button != null)
        {
            button.setEnabled(enabled);
        }
    }

    // The row of wizard buttons, each found by its action command.
    public static class ButtonPanel extends JPanel
    {
        ButtonPanel()
        {
            super(new FlowLayout(FlowLayout.RIGHT));
        }

        @CheckForNull
        public Component getButtonFromCommand(String command)
        {
            for (Component c : getComponents())
            {
                if (c instanceof JButton && command.equals(((JButton) c).getActionCommand()))
                {
                    return c;
                }
            }
            return null;
        }
    }

    // The first page: the list of templates to choose from.
    public static class ManagementPanel extends JPanel
    {
        private final JList<TemplateBean> templates = new JList<>(new DefaultListModel<>());

        ManagementPanel()
        {
            super(new BorderLayout());
            TemplateHelper.listTemplates().forEach(((DefaultListModel<TemplateBean>) templates.getModel())::addElement);
            add(new JScrollPane(templates), BorderLayout.CENTER);
        }

        @CheckForNull
        public TemplateBean getSelectedTemplate()
        {
            return templates.getSelectedValue();
        }

        public void setSelectedTemplate(TemplateBean template)
        {
            DefaultListModel<TemplateBean> model = (DefaultListModel<TemplateBean>) templates.getModel();
            if (!model.contains(template))
            {
                model.addElement(template);
            }
            templates.setSelectedValue(template, true);
        }
    }
}
