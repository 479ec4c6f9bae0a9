// Stand-in for the host modelling tool's API: makes legend panels.
package com.quadalin.magicdraw.legend.ui.panel;

import com.quadalin.magicdraw.legend.ui.panel.builder.HorizontalBorderlessMultiBuilder;

public final class LegendPanelFactory
{
    private LegendPanelFactory()
    {
    }

    public static MultiLegendPanel createMultiLegendPanel(HorizontalBorderlessMultiBuilder builder)
    {
        return new MultiLegendPanel(builder);
    }
}
