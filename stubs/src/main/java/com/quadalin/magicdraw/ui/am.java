// Stand-in for the host modelling tool's API (obfuscated name kept): the mouse wheel handler of a diagram window.
package com.quadalin.magicdraw.ui;

import java.awt.event.MouseWheelListener;

public abstract class am implements MouseWheelListener
{
}
