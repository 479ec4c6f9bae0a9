/*
 * Report dialog reduced to a single page for one already chosen template. The constructor stores
 * the template before setupWizard runs, because setup reads it for the title, the management panel
 * selection and saving. Setup swaps Back and Next for a "Wizard" button that leads to the full
 * wizard through OpenWizardAction. gotoPage then blocks every page except allowedPage.
 */
package com.quadalin.diagramtable.report;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.magicreport.helper.TemplateHelper;
import com.quadalin.magicdraw.magicreport.resources.ResourceManager;
import com.quadalin.magicdraw.magicreport.ui.ReportWizard;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JButton;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TemplateWizard extends ReportWizard
{
	/**
	 * This field is static and not final, so every instance shares one allowed page, and
	 * getAllowedPage returns it.
	 */
	private static int allowedPage = 3;
	private TemplateBean template;

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TemplateWizard(Frame parent, boolean modal, TemplateBean template)
	{
		super(parent, modal);
		this.template = template;
		setupWizard();
	}

	private void setupWizard()
	{
		setTitle(TablesResources.getStringFor("REPORT_WIZARD_TITLE", new Object[]{template.getCategory(), template.getName()}));

		final JButton wizardButton = new JButton("Wizard");
		wizardButton.setText("Wizard");
		wizardButton.addActionListener(new OpenWizardAction(this));
		// The cancel button is fetched before the buttons are removed so that it can be added back
		// at the end.
		JButton cancel = (JButton) getButtonPanel().getButtonFromCommand("CANCEL_COMMAND");

		getButtonPanel().remove(getButtonPanel().getButtonFromCommand("BACK_COMMAND"));
		getButtonPanel().remove(getButtonPanel().getButtonFromCommand("NEXT_COMMAND"));
		getButtonPanel().remove(getButtonPanel().getButtonFromCommand("CANCEL_COMMAND"));

		// Index 0 puts the Wizard button first. Cancel is appended after the remaining buttons.
		getButtonPanel().add(wizardButton, 0);
		getButtonPanel().add(cancel);

		getManagementPanel().setSelectedTemplate(template);
		getManagementPanel().getSelectedTemplate().setSelectedReport(template.getSelectedReport());

		// The generate button is enabled straight away, since the template and report are already
		// selected.
		getButtonPanel().getButtonFromCommand("generate").setEnabled(true);
		try
		{
			// A failed save is shown in the GUI log, and the dialog is still built.
			TemplateHelper.saveTemplate(template);
		} catch(IOException e)
		{
			Application.getInstance().getGUILog().showError(ResourceManager.getString("ERROR_UPDATE_TEMPLATE"), e);
		}
	}

	@Override
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void gotoPage(int page)
	{
		// Requests for any other page are silently ignored, so navigation cannot leave the single
		// allowed page.
		if(page == allowedPage)
		{
			super.gotoPage(page);
		}
	}

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static int getAllowedPage()
	{
		return allowedPage;
	}

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TemplateBean getTemplate()
	{
		return template;
	}
}
