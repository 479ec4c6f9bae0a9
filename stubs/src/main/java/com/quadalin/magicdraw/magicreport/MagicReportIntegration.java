// Stand-in for the host modelling tool's API: the report plug-in's entry points.
package com.quadalin.magicdraw.magicreport;

import com.quadalin.magicdraw.magicreport.ui.ReportWizard;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;

import java.awt.Frame;

import javax.swing.JOptionPane;

public final class MagicReportIntegration
{
    private static final OpenWizardAction OPEN_WIZARD_ACTION = new OpenWizardAction();

    private MagicReportIntegration()
    {
    }

    public static OpenWizardAction getOpenWizardAction()
    {
        return OPEN_WIZARD_ACTION;
    }

    // Opens the full report wizard.
    public static class OpenWizardAction
    {
        // A new wizard (not yet shown) with the template chosen.
        public ReportWizard openWizard(TemplateBean template)
        {
            Frame owner = JOptionPane.getRootFrame();
            ReportWizard wizard = new ReportWizard(owner, false);
            wizard.getManagementPanel().setSelectedTemplate(template);
            return wizard;
        }
    }
}
