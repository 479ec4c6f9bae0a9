// Stand-in for the host modelling tool's API: names of Q properties ("Q:<type>:<id>", e.g. the column of a stereotype tag) and the stereotype tags they name.
package com.quadalin.magicdraw.properties.qproperties;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

public final class QPropertiesHelper
{
    private static final String PREFIX = "Q:";

    private QPropertiesHelper()
    {
    }

    public static String getQPropertyName(String propertyId, String type)
    {
        return PREFIX + type + ":" + propertyId;
    }

    /**
     * @return the type of a Q property name (e.g. "stereotypeTags"), null for any other name
     */
    public static String getTypeOfProperty(String name)
    {
        int end = name.startsWith(PREFIX) ? name.indexOf(':', PREFIX.length()) : -1;
        return end < 0 ? null : name.substring(PREFIX.length(), end);
    }

    /**
     * @return the property id in a Q property name, any other name as it is
     */
    public static String getRealPropertyName(String name)
    {
        String type = getTypeOfProperty(name);
        return type == null ? name : name.substring(PREFIX.length() + type.length() + 1);
    }

    /**
     * @return "Stereotype::tag" when qualified, else "tag"
     */
    public static String getStereotypeTagPropertyID(Stereotype stereotype, Property tag, boolean qualified)
    {
        return qualified ? stereotype.getName() + "::" + tag.getName() : tag.getName();
    }

    /**
     * @param name the Q property name of a tag, qualified by its stereotype or not
     * @return the tag of a stereotype of the project (the first found when not qualified), or null
     */
    public static Property getStereotypeTag(String name, Project project)
    {
        String id = getRealPropertyName(name);
        int separator = id.lastIndexOf("::");
        return project == null ? null
                : findTag(project.getPrimaryModel(), separator < 0 ? null : id.substring(0, separator), id.substring(separator < 0 ? 0 : separator + 2));
    }

    private static Property findTag(Element element, String stereotypeName, String tagName)
    {
        if (element instanceof Stereotype && (stereotypeName == null || stereotypeName.equals(((Stereotype) element).getName())))
        {
            for (Property tag : ((Stereotype) element).getAttribute())
            {
                if (tagName.equals(tag.getName()))
                {
                    return tag;
                }
            }
        }
        for (Element owned : element.getOwnedElement())
        {
            Property tag = findTag(owned, stereotypeName, tagName);
            if (tag != null)
            {
                return tag;
            }
        }
        return null;
    }
}
