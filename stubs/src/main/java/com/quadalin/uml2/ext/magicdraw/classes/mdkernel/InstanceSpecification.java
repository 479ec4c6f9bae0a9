// Stand-in for the host modelling tool's API: an instance of classifiers, with slots.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

import java.util.ArrayList;
import java.util.List;

public class InstanceSpecification extends NamedElement
{
    private final List<Classifier> classifier = new ArrayList<>();

    /** The instance's classifiers; a live list. */
    public List<Classifier> getClassifier()
    {
        return classifier;
    }

    /** The owned slots. */
    public List<Slot> getSlot()
    {
        List<Slot> result = new ArrayList<>();
        for (Element e : getOwnedElement())
        {
            if (e instanceof Slot)
            {
                result.add((Slot) e);
            }
        }
        return result;
    }
}
