// Stand-in for the host modelling tool's API: the tool's tooltip component.
package com.quadalin.ui;

import javax.swing.JToolTip;

public class ToolTip extends JToolTip
{
}
