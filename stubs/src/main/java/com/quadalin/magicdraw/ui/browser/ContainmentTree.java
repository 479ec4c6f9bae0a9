// Stand-in for the host modelling tool's API: the containment tree of a project's model browser (here only its selection).
package com.quadalin.magicdraw.ui.browser;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.utils.MDLog;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ContainmentTree
{
    private static final Map<Project, ContainmentTree> TREES = new WeakHashMap<>();

    private List<Element> selectedElements = List.of();

    public static synchronized ContainmentTree getContainmentTree(Project project)
    {
        return TREES.computeIfAbsent(project, p -> new ContainmentTree());
    }

    /** Selects the elements in the tree (of the first element's project); nothing happens for none. */
    public static void select(Collection<? extends Element> elements)
    {
        if (!elements.isEmpty())
        {
            getContainmentTree(Project.getProject(elements.iterator().next())).setSelectedElements(elements);
        }
    }

    public void setSelectedElements(Collection<? extends Element> elements)
    {
        selectedElements = List.copyOf(elements);
        MDLog.getGUILog().info("Selected in containment tree: " + selectedElements.stream().map(Element::getHumanName).toList());
    }

    public List<Element> getSelectedElements()
    {
        return selectedElements;
    }
}
