// Stand-in for the host modelling tool's API: grouping of elements by ownership; the members are the given elements.
package com.quadalin.magicdraw.grouping;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.dsl.AdditionalContentSource;
import com.quadalin.magicdraw.ui.dsl.ContentSourceDecorator;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

public class ElementGrouping implements HierarchyModelProvider
{
    private static final AdditionalContentSource OWNERSHIP = new AdditionalContentSource()
    {
        @Override
        public Collection<? extends Element> getChildren(Element element)
        {
            return element.getOwnedElement();
        }

        @Override
        public Collection<? extends Element> getParents(Element element)
        {
            return element.getOwner() == null ? List.of() : List.of(element.getOwner());
        }
    };
    private ContentSourceDecorator contentSource;

    // project: the project whose elements are grouped
    public ElementGrouping(Project project)
    {
    }

    @Nonnull
    protected ContentSourceDecorator createContentSource(AdditionalContentSource provider)
    {
        return new ContentSourceDecorator(provider);
    }

    protected BiFunction<Collection<Element>, Element, Boolean> createMembershipPredicate(Collection<Element> tableElements)
    {
        return Collection::contains;
    }

    @Override
    public synchronized AdditionalContentSource getContentSource()
    {
        if (contentSource == null)
        {
            contentSource = createContentSource(OWNERSHIP);
        }
        return contentSource;
    }

    @Override
    public Predicate<Element> getMembership(Collection<Element> elements)
    {
        BiFunction<Collection<Element>, Element, Boolean> predicate = createMembershipPredicate(elements);
        return element -> predicate.apply(elements, element);
    }
}
