// Stand-in for the host modelling tool's API: a label used as a cell renderer of zoomable tables.
package com.quadalin.magicdraw.ui.zoom;

import javax.swing.JLabel;

public class ZoomableLabel extends JLabel
{
}
