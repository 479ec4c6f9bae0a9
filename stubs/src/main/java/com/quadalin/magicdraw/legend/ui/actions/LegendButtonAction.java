// Stand-in for the host modelling tool's API: the toolbar drop-down that holds the legend actions.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.ActionsCategory;

public class LegendButtonAction extends ActionsCategory
{
    public LegendButtonAction()
    {
        super("LEGENDS", "Legends");
        setNested(true);
    }
}
