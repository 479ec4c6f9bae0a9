// Stand-in for the host modelling tool's API: where in the tool a set of actions is shown.
package com.quadalin.magicdraw.ui;

public enum LocationInTool
{
    diagram,
    diagram_window_tab_context_menu
}
