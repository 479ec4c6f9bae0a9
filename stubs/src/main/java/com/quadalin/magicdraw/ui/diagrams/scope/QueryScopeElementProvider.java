// Stand-in for the host modelling tool's API: a scope found by a query, taken (without an expression engine) as the owned elements of the roots.
package com.quadalin.magicdraw.ui.diagrams.scope;

import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

public class QueryScopeElementProvider extends DynamicScopeElementProvider
{
    public QueryScopeElementProvider(ScopeSettings settings, @CheckForNull BuildEnabledEntity entity, Element context)
    {
        super(settings, context, false);
    }

    // The elements in model order: by their places in the containment tree, owners before owned elements.
    public static Collection<Element> ensurePersistentOrder(Collection<Element> elements)
    {
        Map<Element, List<Integer>> paths = new HashMap<>();
        elements.forEach(e -> paths.put(e, path(e)));
        List<Element> sorted = new ArrayList<>(elements);
        sorted.sort((a, b) -> compare(paths.get(a), paths.get(b)));
        return sorted;
    }

    private static List<Integer> path(Element element)
    {
        LinkedList<Integer> path = new LinkedList<>();
        for (Element e = element; e.getOwner() != null; e = e.getOwner())
        {
            path.addFirst(new ArrayList<>(e.getOwner().getOwnedElement()).indexOf(e));
        }
        return path;
    }

    private static int compare(List<Integer> a, List<Integer> b)
    {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++)
        {
            int c = Integer.compare(a.get(i), b.get(i));
            if (c != 0)
            {
                return c;
            }
        }
        return Integer.compare(a.size(), b.size());
    }
}
