// Stand-in for the host modelling tool's API: generalization queries over the model.
package com.quadalin.uml2.ext.jmi.helpers;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ClassifierHelper
{
    private ClassifierHelper()
    {
    }

    /** The given classifiers and every classifier of their projects that specializes one of them. */
    public static Collection<Classifier> getDerivedClassifiersRecursively(Collection<? extends Classifier> classifiers)
    {
        Set<Classifier> result = new LinkedHashSet<>(classifiers);
        List<Classifier> all = new ArrayList<>();
        Set<Project> projects = new LinkedHashSet<>();
        for (Classifier c : classifiers)
        {
            Project project = Project.getProject(c);
            if (project != null && projects.add(project))
            {
                collect(project.getPrimaryModel(), all);
            }
        }
        boolean grown = true;
        while (grown)
        {
            grown = false;
            for (Classifier c : all)
            {
                if (!result.contains(c) && c.getGeneral().stream().anyMatch(result::contains))
                {
                    grown |= result.add(c);
                }
            }
        }
        return result;
    }

    private static void collect(Element element, List<Classifier> into)
    {
        if (element instanceof Classifier)
        {
            into.add((Classifier) element);
        }
        element.getOwnedElement().forEach(e -> collect(e, into));
    }
}
