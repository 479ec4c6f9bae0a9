// Stand-in for the host modelling tool's API: an enumeration with its literals.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub enumeration that builds a fresh list of its literal owned elements on each call.
 */
public class Enumeration extends Classifier
{
    public List<EnumerationLiteral> getOwnedLiteral()
    {
        List<EnumerationLiteral> result = new ArrayList<>();
        for (Element e : getOwnedElement())
        {
            if (e instanceof EnumerationLiteral)
            {
                result.add((EnumerationLiteral) e);
            }
        }
        return result;
    }

    public boolean hasOwnedLiteral()
    {
        return !getOwnedLiteral().isEmpty();
    }
}
