// Stand-in for the host modelling tool's API: the annotation that puts a legend item's adornment on a target.
package com.quadalin.magicdraw.adornment;

import com.quadalin.magicdraw.annotation.Annotation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class AdornmentAnnotation extends Annotation
{
    // The filter that takes adornment annotations only.
    public static final Predicate<Annotation> ADORNMENTS_ONLY = a -> a instanceof AdornmentAnnotation;

    private final Adornment adornment;
    private final List<String> adornedProperties;

    // adornedProperties: the ids of the properties adorned; empty when the whole target is
    public AdornmentAnnotation(Object target, String text, Adornment adornment, Collection<String> adornedProperties)
    {
        super(target, text);
        this.adornment = adornment;
        this.adornedProperties = new ArrayList<>(adornedProperties);
    }

    public Adornment getAdornment()
    {
        return adornment;
    }

    public boolean hasAdornedProperties()
    {
        return !adornedProperties.isEmpty();
    }

    public boolean isAdornedProperty(String propertyId)
    {
        return adornedProperties.contains(propertyId);
    }
}
