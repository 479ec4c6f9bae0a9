// Stand-in for the host modelling tool's API: a content source that hands every question to the source it decorates.
package com.quadalin.magicdraw.ui.dsl;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

public class ContentSourceDecorator implements AdditionalContentSource
{
    private final AdditionalContentSource source;

    public ContentSourceDecorator(AdditionalContentSource source)
    {
        this.source = source;
    }

    @Override
    public Collection<? extends Element> getChildren(Element element)
    {
        return source.getChildren(element);
    }

    @Override
    public Collection<? extends Element> getParents(Element element)
    {
        return source.getParents(element);
    }
}
