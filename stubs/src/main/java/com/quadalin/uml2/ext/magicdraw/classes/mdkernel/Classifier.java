// Stand-in for the host modelling tool's API: a classifier with attributes and generalizations.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

import java.util.ArrayList;
import java.util.List;

public class Classifier extends Namespace
{
    private final List<Classifier> general = new ArrayList<>();

    /** The owned attributes, in order of ownership. */
    public List<Property> getAttribute()
    {
        List<Property> result = new ArrayList<>();
        for (Element e : getOwnedElement())
        {
            if (e instanceof Property)
            {
                result.add((Property) e);
            }
        }
        return result;
    }

    /** The direct general classifiers; a live list. */
    public List<Classifier> getGeneral()
    {
        return general;
    }
}
