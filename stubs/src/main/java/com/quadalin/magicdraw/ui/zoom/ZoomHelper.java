// Stand-in for the host modelling tool's API: zoom arithmetic.
package com.quadalin.magicdraw.ui.zoom;

import java.awt.Dimension;
import java.awt.Point;

import javax.annotation.CheckForNull;

public final class ZoomHelper
{
    private ZoomHelper()
    {
    }

    // The view position after zooming by ratio, so that the point (in the visible area; the top left corner
    // when null) shows the same place of the view as before.
    public static Point calculateZoomedScrollPosition(@CheckForNull Point pos, Point viewPosition, float ratio)
    {
        Point p = pos == null ? new Point() : pos;
        return new Point(Math.max(0, Math.round((viewPosition.x + p.x) * ratio - p.x)),
                         Math.max(0, Math.round((viewPosition.y + p.y) * ratio - p.y)));
    }

    // The factor that makes the preferred size fit the visible size; never above 1 unless zoomIn.
    public static float calculateZoomFactorToFit(Dimension preferredSize, Dimension visibleSize, boolean zoomIn)
    {
        if (preferredSize.width <= 0 || preferredSize.height <= 0)
        {
            return 1f;
        }
        float fit = Math.min((float) visibleSize.width / preferredSize.width,
                             (float) visibleSize.height / preferredSize.height);
        return zoomIn ? fit : Math.min(fit, 1f);
    }
}
