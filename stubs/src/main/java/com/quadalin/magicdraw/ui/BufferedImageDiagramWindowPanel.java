// Stand-in for the host modelling tool's API: a diagram window panel whose canvas paints through an off-screen image.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.ui.zoom.Zoom;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

public abstract class BufferedImageDiagramWindowPanel extends DiagramWindowPanel
{
    protected BufferedImageDiagramWindowPanel(DiagramPresentationElement diagram, boolean commandBar, boolean dockableBars)
    {
        super(diagram, commandBar, dockableBars);
    }

    public static class BufferedImageDiagramCanvas extends DiagramCanvas
    {
        public BufferedImageDiagramCanvas(Zoom zoom)
        {
            setDoubleBuffered(true);
        }
    }
}
