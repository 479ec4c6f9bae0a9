// Stand-in for the host modelling tool's API (obfuscated name kept): the marker model of annotation markers.
package com.quadalin.magicdraw.annotation;

import com.jidesoft.marker.Marker;
import com.jidesoft.marker.MarkerModel;

public class b extends MarkerModel
{
    // Creates an annotation marker and adds it.
    public d b(int start, int end, int type, String toolTip)
    {
        d marker = a(start, end, type, toolTip);
        addMarker(marker);
        return marker;
    }

    protected d a(int start, int end, int type, String toolTip)
    {
        return new d(start, end, type, toolTip);
    }

    // The tool tip of an annotation's marker.
    public String a(Annotation annotation)
    {
        return annotation.getText();
    }

    public Marker addMarker(int start, int end, int type, String toolTip)
    {
        return b(start, end, type, toolTip);
    }
}
