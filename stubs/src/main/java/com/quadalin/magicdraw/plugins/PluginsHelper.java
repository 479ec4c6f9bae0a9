// Stand-in for the host modelling tool's API: loads plug-ins and tells which are loaded.
package com.quadalin.magicdraw.plugins;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PluginsHelper
{
    private static final Set<String> LOADED = new CopyOnWriteArraySet<>();

    private PluginsHelper()
    {
    }

    /** Loads a plug-in as the host does on start: gives it its descriptor and, if supported, runs init(). */
    public static boolean loadPlugin(Plugin plugin, PluginDescriptor descriptor)
    {
        plugin.setDescriptor(descriptor);
        if (!plugin.isSupported())
        {
            return false;
        }
        plugin.init();
        LOADED.add(descriptor.getID());
        return true;
    }

    public static boolean isPluginAvailable(String pluginId)
    {
        return LOADED.contains(pluginId);
    }
}
