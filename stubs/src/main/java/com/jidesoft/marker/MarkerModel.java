// Replacement for JIDE Grids markers: the markers of a marker stripe.
package com.jidesoft.marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class MarkerModel
{
    private final List<Marker> markers = new ArrayList<>();

    public void addMarker(Marker marker)
    {
        markers.add(marker);
    }

    /**
     * Creates a marker over the range from start to end and adds it.
     */
    public Marker addMarker(int start, int end, int type, String toolTipText)
    {
        Marker marker = createMarker(start, end, type, toolTipText);
        addMarker(marker);
        return marker;
    }

    protected Marker createMarker(int start, int end, int type, String toolTipText)
    {
        return new Marker(start, end, type, toolTipText);
    }

    public void clearMarkers()
    {
        markers.clear();
    }

    public List<Marker> getMarkers()
    {
        return Collections.unmodifiableList(markers);
    }

    /**
     * @return the markers whose range overlaps the range from start to end, in the order added
     */
    public List<Marker> getMarkersAt(int start, int end)
    {
        return markers.stream().filter(m -> m.getStartOffset() <= end && m.getEndOffset() >= start)
                .collect(Collectors.toList());
    }
}
