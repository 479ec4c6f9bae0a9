// Stand-in for the host modelling tool's API (obfuscated name kept): the scroll handler that zooms on Ctrl + mouse wheel.
package com.quadalin.magicdraw.ui.zoom;

import com.quadalin.magicdraw.ui.am;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class b extends am
{
    private final Zoom zoom;

    public b(Zoom zoom)
    {
        this.zoom = zoom;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        if (!e.isControlDown() && !e.isMetaDown() || e.getWheelRotation() == 0)
        {
            return;
        }
        e.consume();
        Component source = e.getComponent();
        Point point = source instanceof JScrollPane
                      ? SwingUtilities.convertPoint(source, e.getPoint(), ((JScrollPane) source).getViewport())
                      : e.getPoint();
        float from = zoom.getZoomObject().getZoomFactor();
        if (e.getWheelRotation() < 0)
        {
            zoom.getZoomObject().zoomIn();
        }
        else
        {
            zoom.getZoomObject().zoomOut();
        }
        zoom.zoomFromTo(from, zoom.getZoomObject().getZoomFactor(), point);
    }
}
