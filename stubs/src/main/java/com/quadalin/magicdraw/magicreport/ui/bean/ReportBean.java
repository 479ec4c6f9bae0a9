// Stand-in for the host modelling tool's API (report plug-in): one report of a template, with its package selection.
package com.quadalin.magicdraw.magicreport.ui.bean;

import javax.annotation.CheckForNull;

public class ReportBean
{
    private final String name;
    @CheckForNull
    private PackageSelectionBean selectedPackage;

    public ReportBean(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @CheckForNull
    public PackageSelectionBean getSelectedPackage()
    {
        return selectedPackage;
    }

    public void setSelectedPackage(PackageSelectionBean selectedPackage)
    {
        this.selectedPackage = selectedPackage;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
