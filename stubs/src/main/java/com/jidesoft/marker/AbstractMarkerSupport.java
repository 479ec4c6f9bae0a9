// Replacement for JIDE Grids markers: maps the indices of markers to points on a marker stripe and back, and scrolls the marked view.
package com.jidesoft.marker;

import com.jidesoft.range.IntegerRange;

import java.awt.Point;

public abstract class AbstractMarkerSupport
{
    private MarkerModel markerModel;

    protected abstract MarkerModel createMarkerModel();

    /**
     * The model, created on first use by {@link #createMarkerModel()}.
     */
    public MarkerModel getMarkerModel()
    {
        if (markerModel == null)
        {
            markerModel = createMarkerModel();
        }
        return markerModel;
    }

    /**
     * Scrolls the view to the marker at the index range, e.g. after a click on the stripe.
     */
    public abstract void scrollTo(int start, int end, boolean animate);

    /**
     * @return the point of the stripe (of the given height) where the index is shown
     */
    public abstract Point indexToPoint(int index, int scrollbarHeight);

    /**
     * @return the range of indices shown at the point of the stripe (of the given height)
     */
    public abstract IntegerRange pointToIndexRange(Point point, int scrollbarHeight);
}
