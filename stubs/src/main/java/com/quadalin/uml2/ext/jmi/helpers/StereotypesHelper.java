// Stand-in for the host modelling tool's API: applied stereotypes and their tagged values per element.
package com.quadalin.uml2.ext.jmi.helpers;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Profile;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StereotypesHelper
{
    private StereotypesHelper()
    {
    }

    public static List<Stereotype> getStereotypes(Element element)
    {
        return new ArrayList<>(element.getTaggedValues().keySet());
    }

    public static void addStereotype(Element element, Stereotype stereotype)
    {
        if (!element.getTaggedValues().containsKey(stereotype))
        {
            List<Stereotype> old = getStereotypes(element);
            element.getTaggedValues().put(stereotype, new LinkedHashMap<>());
            element.firePropertyChange("appliedStereotype", old, getStereotypes(element));
        }
    }

    public static boolean hasStereotype(Element element, Stereotype stereotype)
    {
        return element.getTaggedValues().containsKey(stereotype);
    }

    /** True when the stereotype or one of its substereotypes is applied. */
    public static boolean hasStereotypeOrDerived(Element element, Stereotype stereotype)
    {
        for (Stereotype applied : element.getTaggedValues().keySet())
        {
            if (isKindOf(applied, stereotype))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isKindOf(Classifier classifier, Classifier general)
    {
        if (classifier == general)
        {
            return true;
        }
        for (Classifier g : classifier.getGeneral())
        {
            if (isKindOf(g, general))
            {
                return true;
            }
        }
        return false;
    }

    /** The values of a tag, in order; empty when the tag has none. */
    public static List<Object> getStereotypePropertyValue(Element element, Stereotype stereotype, String tag)
    {
        Map<String, List<Object>> tags = element.getTaggedValues().get(stereotype);
        List<Object> values = tags == null ? null : tags.get(tag);
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    /** Sets a tag to the value (a collection gives its items); applies the stereotype if needed. */
    public static void setStereotypePropertyValue(Element element, Stereotype stereotype, String tag, Object value)
    {
        setStereotypePropertyValue(element, stereotype, tag, value, false);
    }

    /** As above; with append the values are added after the existing ones. */
    public static void setStereotypePropertyValue(Element element, Stereotype stereotype, String tag, Object value,
                                                  boolean append)
    {
        List<Object> values = append ? getStereotypePropertyValue(element, stereotype, tag) : new ArrayList<>();
        if (value instanceof Collection)
        {
            values.addAll((Collection<?>) value);
        }
        else if (value != null)
        {
            values.add(value);
        }
        putValues(element, stereotype, tag, values);
    }

    public static void clearStereotypeProperty(Element element, Stereotype stereotype, String tag)
    {
        putValues(element, stereotype, tag, new ArrayList<>());
    }

    private static void putValues(Element element, Stereotype stereotype, String tag, List<Object> values)
    {
        addStereotype(element, stereotype);
        List<Object> old = getStereotypePropertyValue(element, stereotype, tag);
        element.getTaggedValues().get(stereotype).put(tag, values);
        element.firePropertyChange(tag, old, new ArrayList<>(values));
    }

    /** The tag definition of that name, looked up in the stereotype and its general stereotypes. */
    public static Property getPropertyByName(Stereotype stereotype, String name)
    {
        for (Property property : stereotype.getAttribute())
        {
            if (property.getName().equals(name))
            {
                return property;
            }
        }
        for (Classifier general : stereotype.getGeneral())
        {
            if (general instanceof Stereotype)
            {
                Property property = getPropertyByName((Stereotype) general, name);
                if (property != null)
                {
                    return property;
                }
            }
        }
        return null;
    }

    /** The stereotype of that name in the project's profile of that name, or null. */
    public static Stereotype getStereotype(Project project, String stereotypeName, String profileName)
    {
        for (Element owned : project.getPrimaryModel().getOwnedElement())
        {
            if (owned instanceof Profile && ((Profile) owned).getName().equals(profileName))
            {
                for (Element e : owned.getOwnedElement())
                {
                    if (e instanceof Stereotype && ((Stereotype) e).getName().equals(stereotypeName))
                    {
                        return (Stereotype) e;
                    }
                }
            }
        }
        return null;
    }

    /** True for an instance that holds a stereotype application (one classified by a stereotype). */
    public static boolean isAppliedStereotypeInstance(InstanceSpecification instance)
    {
        for (Classifier classifier : instance.getClassifier())
        {
            if (classifier instanceof Stereotype)
            {
                return true;
            }
        }
        return false;
    }
}
