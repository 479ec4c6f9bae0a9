package com.quadalin.diagramtable;

import com.quadalin.magicdraw.plugins.Plugin;
import com.quadalin.magicdraw.plugins.PluginDescriptor;

/**
 * The module's plug-in class: the host loads it, gives it its descriptor and calls {@link #init()}.
 */
public class DiagramTablePlugin extends Plugin
{
    private static DiagramTablePlugin instance;

    public static PluginDescriptor getPluginDescriptor()
    {
        return instance == null ? null : instance.getDescriptor();
    }

    @Override
    public void init()
    {
        instance = this;
    }

    @Override
    public boolean close()
    {
        return true;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }
}
