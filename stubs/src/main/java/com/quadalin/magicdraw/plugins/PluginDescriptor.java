// Stand-in for the host modelling tool's API: the id, name and folder of a loaded plug-in.
package com.quadalin.magicdraw.plugins;

import java.io.File;

public class PluginDescriptor
{
    private final String id;
    private final String name;
    private final File pluginDirectory;

    public PluginDescriptor(String id, String name, File pluginDirectory)
    {
        this.id = id;
        this.name = name;
        this.pluginDirectory = pluginDirectory;
    }

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public File getPluginDirectory()
    {
        return pluginDirectory;
    }
}
