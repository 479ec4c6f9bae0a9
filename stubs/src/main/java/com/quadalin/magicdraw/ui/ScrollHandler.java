// Stand-in for the host modelling tool's API: the base of the components that scroll a diagram view by pages.
package com.quadalin.magicdraw.ui;

import javax.swing.JComponent;

public abstract class ScrollHandler extends JComponent
{
}
