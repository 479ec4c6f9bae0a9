/*
 * Button action that leaves the restricted TemplateWizard for the full report wizard. It opens the
 * full wizard on the same template, makes it visible and then disposes the restricted dialog.
 */
package com.quadalin.diagramtable.report;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.magicreport.MagicReportIntegration;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class OpenWizardAction extends AbstractAction
{
	private TemplateWizard wizard;

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public OpenWizardAction(TemplateWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		MagicReportIntegration.getOpenWizardAction().openWizard(wizard.getTemplate()).setVisible(true);
		// Disposal comes after the full wizard is shown, so its template has already been passed
		// on.
		wizard.dispose();
	}
}
