// Stand-in for the host modelling tool's API: a zoom factor kept within limits and moved in steps.
package com.quadalin.awt;

public class ZoomObject
{
    private final float step;
    private final float min;
    private final float max;
    private float zoomFactor;

    public ZoomObject(float initial, float step, float min, float max)
    {
        this.step = step;
        this.min = min;
        this.max = max;
        setZoomFactor(initial);
    }

    public float getZoomFactor()
    {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor)
    {
        this.zoomFactor = Math.max(min, Math.min(max, zoomFactor));
    }

    public void zoomIn()
    {
        setZoomFactor(zoomFactor + step);
    }

    public void zoomOut()
    {
        setZoomFactor(zoomFactor - step);
    }
}
