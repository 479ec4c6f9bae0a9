// Stand-in for the host modelling tool's API: a property whose value is a value specification (an expression of a value).
package com.quadalin.magicdraw.properties;

public class ValueSpecificationProperty extends Property
{
    public ValueSpecificationProperty(String id, Object value)
    {
        super(id, value);
    }
}
