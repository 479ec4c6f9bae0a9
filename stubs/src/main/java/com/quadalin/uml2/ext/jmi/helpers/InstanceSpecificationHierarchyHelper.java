// Stand-in for the host modelling tool's API: the part hierarchy of instances, through slot values.
package com.quadalin.uml2.ext.jmi.helpers;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Slot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class InstanceSpecificationHierarchyHelper
{
    private InstanceSpecificationHierarchyHelper()
    {
    }

    /** The instances that are values of the instance's slots. */
    public static Collection<InstanceSpecification> getChildren(InstanceSpecification instance)
    {
        Set<InstanceSpecification> result = new LinkedHashSet<>();
        for (Slot slot : instance.getSlot())
        {
            for (Object value : slot.getValue())
            {
                if (value instanceof InstanceSpecification)
                {
                    result.add((InstanceSpecification) value);
                }
            }
        }
        return result;
    }

    /** The instances of the project that hold this instance in a slot. */
    public static Collection<InstanceSpecification> getParents(InstanceSpecification instance)
    {
        List<InstanceSpecification> result = new ArrayList<>();
        Project project = Project.getProject(instance);
        if (project != null)
        {
            collectParents(project.getPrimaryModel(), instance, result);
        }
        return result;
    }

    private static void collectParents(Element element, InstanceSpecification child, List<InstanceSpecification> into)
    {
        if (element instanceof InstanceSpecification && getChildren((InstanceSpecification) element).contains(child))
        {
            into.add((InstanceSpecification) element);
        }
        element.getOwnedElement().forEach(e -> collectParents(e, child, into));
    }

    public static boolean isInstanceOwnedByOtherInstance(InstanceSpecification instance)
    {
        return !getParents(instance).isEmpty();
    }

    /** The first instance holding this one, else its owner. */
    public static Element getParent(InstanceSpecification instance)
    {
        Collection<InstanceSpecification> parents = getParents(instance);
        return parents.isEmpty() ? instance.getOwner() : parents.iterator().next();
    }
}
