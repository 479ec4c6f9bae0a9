package com.quadalin.diagramtable.report;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.magicreport.helper.TemplateHelper;
import com.quadalin.magicdraw.magicreport.ui.bean.PackageSelectionBean;
import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;

import java.util.Iterator;
import java.util.List;

/**
 * Deprecated helper that looks up report templates by category and name.
 */
@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TemplateFinder
{
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TemplateFinder()
	{
	}

	/**
	 * Find template with specified category, name and package ids.
	 *
	 * @param rootCategory    - name for the report root category
	 * @param reportName      - report name
	 * @param packageElements - package elements ids
	 *
	 * @return found template settings or null
	 */
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static TemplateBean findTemplateWithPackages(String rootCategory, String reportName, String[] packageElements)
	{
		// When this is null, findTemplate has already shown the error, so nothing more is reported
		// here.
		TemplateBean templateBean = findTemplate(rootCategory, reportName);

		if(templateBean != null)
		{
			// The default report is selected first, so the package selection below is attached to
			// the default report.
			templateBean.setSelectedReport(templateBean.getDefaultReport());
			PackageSelectionBean selectedPackageElements = new PackageSelectionBean();
			selectedPackageElements.setPackageIds(packageElements);
			selectedPackageElements.setShowOnlyPackageElement(Boolean.FALSE);
			templateBean.getSelectedReport().setSelectedPackage(selectedPackageElements);
		}
		return templateBean;
	}

	/**
	 * Find template with specified category, name.
	 * Shows an error if the category or the report is not found.
	 *
	 * @param rootCategory - name for the report root category
	 * @param reportName   - report name
	 *
	 * @return found template settings or null
	 */
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static TemplateBean findTemplate(String rootCategory, String reportName)
	{
		List<TemplateBean> templates = TemplateHelper.listTemplates();
		boolean categoryFound = false;
		boolean reportFound = false;

		TemplateBean targetTemplate = null;
		for(Iterator<TemplateBean> iterator = templates.iterator(); iterator.hasNext(); )
		{
			TemplateBean template = iterator.next();
			// A category match alone sets categoryFound, so the error shown later can tell a
			// missing category from a missing report. Only the first template matching both
			// category and name is returned.
			if(template.getCategory().equals(rootCategory))
			{
				categoryFound = true;
				if(template.getName().equals(reportName))
				{
					reportFound = true;
					targetTemplate = template;
					break;
				}
			}
		}

		// At most one error is shown, and a missing category takes precedence over a missing
		// report.
		if(!categoryFound)
		{
			Application.getInstance().getGUILog().showError(TablesResources.getStringFor("REPORT_NOT_FOUND_CATEGORY", new String[]{rootCategory}));
		} else if(!reportFound)
		{
			Application.getInstance().getGUILog().showError(TablesResources.getStringFor("REPORT_NOT_FOUND", new String[]{reportName, rootCategory}));
		}

		return targetTemplate;
	}
}
