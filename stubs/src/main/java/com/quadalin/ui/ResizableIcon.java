// Stand-in for the host modelling tool's API: an icon that can be drawn at any size (such as an SVG icon).
package com.quadalin.ui;

import javax.swing.Icon;

public interface ResizableIcon extends Icon
{
}
