/*
 * Immutable pair of a stereotype name and its profile's name; equals is not overridden, so two
 * instances with the same names are different objects.
 */
package com.quadalin.diagramtable;

/**
 * A stereotype applied to the diagrams of a table type, named with the profile that holds it.
 */
public class DiagramStereotype
{
    private final String stereotypeName;
    private final String profileName;

    public DiagramStereotype(String stereotypeName, String profileName)
    {
        this.stereotypeName = stereotypeName;
        this.profileName = profileName;
    }

    public String getStereotypeName()
    {
        return stereotypeName;
    }

    public String getProfileName()
    {
        return profileName;
    }
}
