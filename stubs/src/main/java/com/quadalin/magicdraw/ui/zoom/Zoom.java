// Stand-in for the host modelling tool's API: the zoom of a diagram window, a factor kept within bounds and stored on the diagram.
package com.quadalin.magicdraw.ui.zoom;

import com.quadalin.awt.ZoomObject;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Point;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;

public abstract class Zoom
{
    private ZoomObject zoomObject;

    @CheckForNull
    protected abstract DiagramPresentationElement getDiagram();

    @CheckForNull
    public abstract JComponent getZoomComponent();

    public boolean getZoomToSelectionFlag()
    {
        return true;
    }

    protected ZoomObject createZoomObject()
    {
        return new ZoomObject(1f, 0.25f, 0.25f, 4f);
    }

    public synchronized ZoomObject getZoomObject()
    {
        if (zoomObject == null)
        {
            zoomObject = createZoomObject();
        }
        return zoomObject;
    }

    // One step in, as the host's Zoom In does.
    public void zoomIn()
    {
        float from = getZoomObject().getZoomFactor();
        getZoomObject().zoomIn();
        zoomFromTo(from, getZoomObject().getZoomFactor(), null);
    }

    // One step out, as the host's Zoom Out does.
    public void zoomOut()
    {
        float from = getZoomObject().getZoomFactor();
        getZoomObject().zoomOut();
        zoomFromTo(from, getZoomObject().getZoomFactor(), null);
    }

    public void setZoomTo(float factor)
    {
        zoomFromTo(getZoomObject().getZoomFactor(), factor, null);
    }

    // Sets the factor (kept within the bounds) and stores it on the diagram. centerPoint: the point that stays
    // in place, in the coordinates of the visible area. Returns true when the factor changed.
    protected boolean zoomFromTo(float fromZoomLevel, float toZoomLevel, @CheckForNull Point centerPoint)
    {
        ZoomObject zoom = getZoomObject();
        zoom.setZoomFactor(toZoomLevel);
        float actual = zoom.getZoomFactor();
        DiagramPresentationElement diagram = getDiagram();
        if (diagram != null)
        {
            diagram.setZoom(actual);
        }
        JComponent component = getZoomComponent();
        if (component != null)
        {
            component.revalidate();
            component.repaint();
        }
        return Float.compare(fromZoomLevel, actual) != 0;
    }

    public void fitToWindow(boolean zoomIn)
    {
        JComponent component = getZoomComponent();
        if (component != null)
        {
            float fit = ZoomHelper.calculateZoomFactorToFit(component.getPreferredSize(),
                                                            component.getVisibleRect().getSize(), zoomIn);
            setZoomTo(getZoomObject().getZoomFactor() * fit);
        }
    }
}
