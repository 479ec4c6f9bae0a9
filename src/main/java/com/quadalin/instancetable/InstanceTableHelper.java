/*
 * Builds and parses the string ids of instance table columns, and recognizes instance tables by
 * the profile's stereotype. toInstanceColumnID and toInstanceNestedColumnID build ids from
 * property ids. toProperty and toNestedPath take ids apart and look them up in a project, keeping
 * only elements that are properties.
 */
package com.quadalin.instancetable;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Instance tables and the ids of their columns. A column showing the slot of a property has the
 * id "instance:" + property id; a column showing the slot of a property of a nested instance,
 * reached through the properties of a path, has the id "instanceNested:" + property id + "/"
 * + path property ids joined by ",".
 */
public final class InstanceTableHelper
{
    private static final String INSTANCE_PREFIX = "instance:";
    private static final String NESTED_PREFIX = "instanceNested:";
    private static final String PATH_SEPARATOR = "/";

    private InstanceTableHelper()
    {
    }

    public static boolean isInstanceTable(Diagram diagram)
    {
        return StereotypesHelper.hasStereotype(diagram, MagicDrawProfile.getInstance(diagram).getInstanceTable());
    }

    public static boolean isInstanceColumnID(String columnId)
    {
        // The two prefixes do not overlap, because "instanceNested:" does not start with
        // "instance:", so each id matches at most one of these tests.
        return columnId.startsWith(INSTANCE_PREFIX);
    }

    public static boolean isInstanceNestedColumnID(String columnId)
    {
        return columnId.startsWith(NESTED_PREFIX);
    }

    public static String toInstanceColumnID(Property property)
    {
        return INSTANCE_PREFIX + property.getID();
    }

    public static String toInstanceNestedColumnID(Property property, List<Property> path)
    {
        List<String> ids = new ArrayList<>();
        path.forEach(p -> ids.add(p.getID()));
        // For property p3 reached through p1 then p2, the id is "instanceNested:p3/p1,p2". An
        // empty path gives "instanceNested:p3/".
        return NESTED_PREFIX + property.getID() + PATH_SEPARATOR + String.join(",", ids);
    }

    /**
     * @return the property whose slots the column shows, or null when it is not in the project
     */
    @CheckForNull
    public static Property toProperty(Project project, String columnId)
    {
        // A plain id yields everything after its prefix, and a nested one yields the part before
        // the first "/". Any other id gives null without a lookup.
        String id = isInstanceColumnID(columnId) ? columnId.substring(INSTANCE_PREFIX.length())
                : isInstanceNestedColumnID(columnId) ? nestedPart(columnId, 0) : null;
        return id != null ? findProperty(project, id) : null;
    }

    /**
     * @return the properties leading to the nested instance of the column, those found in the project
     */
    public static List<Property> toNestedPath(Project project, String columnId)
    {
        List<Property> path = new ArrayList<>();
        if (isInstanceNestedColumnID(columnId))
        {
            // An empty path part splits into one empty string, which is skipped, so
            // "instanceNested:p3/" gives an empty list. Ids not found in the project are dropped
            // too, which shortens the path.
            for (String id : nestedPart(columnId, 1).split(","))
            {
                Property property = id.isEmpty() ? null : findProperty(project, id);
                if (property != null)
                {
                    path.add(property);
                }
            }
        }
        return path;
    }

    private static String nestedPart(String columnId, int part)
    {
        // A split limit of 2 cuts only at the first "/", keeping the rest whole and keeping an
        // empty trailing part. An id without "/" has only part 0, so part 1 comes back empty.
        String[] parts = columnId.substring(NESTED_PREFIX.length()).split(PATH_SEPARATOR, 2);
        return part < parts.length ? parts[part] : "";
    }

    @CheckForNull
    private static Property findProperty(Project project, String id)
    {
        BaseElement element = project.getElementByID(id);
        return element instanceof Property ? (Property)element : null;
    }
}
