// Stand-in for the host modelling tool's API: a value holder of an instance for one attribute.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

import java.util.ArrayList;
import java.util.List;

public class Slot extends Element
{
    private Property definingFeature;
    private final List<Object> value = new ArrayList<>();

    public Property getDefiningFeature()
    {
        return definingFeature;
    }

    public void setDefiningFeature(Property definingFeature)
    {
        this.definingFeature = definingFeature;
    }

    /** The values (elements or plain values); a live list. */
    public List<Object> getValue()
    {
        return value;
    }
}
