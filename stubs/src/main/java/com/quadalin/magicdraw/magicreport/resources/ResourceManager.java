// Stand-in for the host modelling tool's API (report plug-in): its UI texts.
package com.quadalin.magicdraw.magicreport.resources;

import java.util.Map;

public final class ResourceManager
{
    private static final Map<String, String> TEXTS = Map.of("ERROR_UPDATE_TEMPLATE", "The report template could not be updated.");

    private ResourceManager()
    {
    }

    // The text of the key, or the key itself when there is none.
    public static String getString(String key)
    {
        return TEXTS.getOrDefault(key, key);
    }
}
