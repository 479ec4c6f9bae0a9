// Stand-in for the host modelling tool's API: property texts by key (the key in words here).
package com.quadalin.magicdraw.resources;

public final class PropertyResource
{
    private PropertyResource()
    {
    }

    public static String getString(String key)
    {
        return DialogResource.toWords(key);
    }
}
