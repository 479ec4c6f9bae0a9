// Stand-in for the host modelling tool's API: what a project has loaded.
package com.quadalin.magicdraw.persistence;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Profile;

import java.io.File;
import java.util.Collection;

public final class PersistenceHelper
{
    private PersistenceHelper()
    {
    }

    // True when, for every profile file, the project's model holds a profile named as the file (without extension, '_' read as ' ').
    public static boolean areProfilesLoaded(Project project, Collection<File> profileFiles)
    {
        for (File file : profileFiles)
        {
            String name = file.getName().replaceFirst("\\.[^.]*$", "").replace('_', ' ');
            boolean loaded = false;
            for (Element e : project.getPrimaryModel().getOwnedElement())
            {
                loaded |= e instanceof Profile && ((Profile) e).getName().equals(name);
            }
            if (!loaded)
            {
                return false;
            }
        }
        return true;
    }
}
