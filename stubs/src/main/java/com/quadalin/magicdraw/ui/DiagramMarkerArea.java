// Stand-in for the host modelling tool's API: the marker stripe beside a diagram window; a click scrolls to the marked place.
package com.quadalin.magicdraw.ui;

import com.jidesoft.marker.AbstractMarkerSupport;
import com.jidesoft.marker.Marker;
import com.jidesoft.range.IntegerRange;
import com.quadalin.magicdraw.annotation.g;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class DiagramMarkerArea extends JComponent
{
    private final AbstractMarkerSupport markerSupport;
    private final g sync;

    public DiagramMarkerArea(DiagramWindowPanel panel, AbstractMarkerSupport markerSupport, g sync)
    {
        this.markerSupport = markerSupport;
        this.sync = sync;
        setPreferredSize(new Dimension(12, 0));
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (getHeight() > 0)
                {
                    IntegerRange range = markerSupport.pointToIndexRange(e.getPoint(), getHeight());
                    markerSupport.scrollTo(range.getMin(), range.getMax(), false);
                }
            }
        });
    }

    public AbstractMarkerSupport getMarkerSupport()
    {
        return markerSupport;
    }

    // The sync follows the annotations only while the stripe is shown.
    @Override
    public void addNotify()
    {
        super.addNotify();
        sync.s();
    }

    @Override
    public void removeNotify()
    {
        sync.u();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        g.setColor(new Color(0xF2A33A));
        for (Marker marker : markerSupport.getMarkerModel().getMarkers())
        {
            Point p = markerSupport.indexToPoint(marker.getStartOffset(), getHeight());
            g.fillRect(2, p.y, getWidth() - 4, 3);
        }
    }
}
