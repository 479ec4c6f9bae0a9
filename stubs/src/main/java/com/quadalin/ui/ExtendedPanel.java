// Stand-in for the host modelling tool's API: the tool's general-purpose panel.
package com.quadalin.ui;

import javax.swing.JPanel;

public class ExtendedPanel extends JPanel
{
}
