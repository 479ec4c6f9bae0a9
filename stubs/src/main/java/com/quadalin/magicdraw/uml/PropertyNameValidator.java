// Stand-in for the host modelling tool's API: decides which property names an element shows.
package com.quadalin.magicdraw.uml;

public interface PropertyNameValidator
{
    boolean isValid(String propertyName, BaseElement element);
}
