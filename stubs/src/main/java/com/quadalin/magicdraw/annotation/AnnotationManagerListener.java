// Stand-in for the host modelling tool's API: hears that the annotations of the annotation manager changed.
package com.quadalin.magicdraw.annotation;

public abstract class AnnotationManagerListener
{
    public abstract void updated();
}
