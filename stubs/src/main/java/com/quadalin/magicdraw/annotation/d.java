// Stand-in for the host modelling tool's API (obfuscated name kept): a marker-stripe marker that carries an annotation.
package com.quadalin.magicdraw.annotation;

import com.jidesoft.marker.Marker;

public class d extends Marker
{
    private Annotation annotation;

    public d(int start, int end, int type, String toolTip)
    {
        super(start, end, type, toolTip);
    }

    // Attaches the annotation the marker stands for.
    public void a(Annotation annotation)
    {
        this.annotation = annotation;
    }

    @Override
    public String toString()
    {
        return annotation != null ? annotation.getText() : super.toString();
    }
}
