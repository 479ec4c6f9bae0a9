// Stand-in for the host modelling tool's API: a property holding a boolean.
package com.quadalin.magicdraw.properties;

public class BooleanProperty extends Property
{
    public BooleanProperty(String id, boolean value)
    {
        super(id, value);
    }

    public boolean getBoolean()
    {
        return Boolean.TRUE.equals(getValue());
    }
}
