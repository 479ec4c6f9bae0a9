// Stand-in for the host modelling tool's API (report plug-in): a report template of a category, with its reports.
package com.quadalin.magicdraw.magicreport.ui.bean;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

public class TemplateBean
{
    private final String category;
    private final String name;
    private final List<ReportBean> reports;
    @CheckForNull
    private ReportBean selectedReport;

    public TemplateBean(String category, String name, List<ReportBean> reports)
    {
        this.category = category;
        this.name = name;
        this.reports = new ArrayList<>(reports);
    }

    public String getCategory()
    {
        return category;
    }

    public String getName()
    {
        return name;
    }

    public List<ReportBean> getReports()
    {
        return reports;
    }

    // The first report, or null when there is none.
    @CheckForNull
    public ReportBean getDefaultReport()
    {
        return reports.isEmpty() ? null : reports.get(0);
    }

    @CheckForNull
    public ReportBean getSelectedReport()
    {
        return selectedReport;
    }

    public void setSelectedReport(@CheckForNull ReportBean selectedReport)
    {
        this.selectedReport = selectedReport;
    }

    @Override
    public String toString()
    {
        return category + " / " + name;
    }
}
