// Stand-in for the host modelling tool's API (obfuscated name kept): what a scroll handler asks of the zoomed view it scrolls.
package com.quadalin.magicdraw.ui;

public interface an
{
    float getZoomFactor();

    void repaint();
}
