// Stand-in for the host modelling tool's API (report plug-in): the packages a report covers.
package com.quadalin.magicdraw.magicreport.ui.bean;

import java.util.Arrays;

public class PackageSelectionBean
{
    private String[] packageIds = new String[0];
    private Boolean showOnlyPackageElement = Boolean.FALSE;

    public void setPackageIds(String[] packageIds)
    {
        this.packageIds = packageIds.clone();
    }

    public void setShowOnlyPackageElement(Boolean showOnlyPackageElement)
    {
        this.showOnlyPackageElement = showOnlyPackageElement;
    }

    @Override
    public String toString()
    {
        return Arrays.toString(packageIds) + (Boolean.TRUE.equals(showOnlyPackageElement) ? " (packages only)" : "");
    }
}
