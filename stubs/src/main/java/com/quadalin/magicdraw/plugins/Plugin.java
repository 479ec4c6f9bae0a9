// Stand-in for the host modelling tool's API: the base of a plug-in's main class.
package com.quadalin.magicdraw.plugins;

public abstract class Plugin
{
    private PluginDescriptor descriptor;

    public abstract void init();

    public abstract boolean close();

    public abstract boolean isSupported();

    public PluginDescriptor getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(PluginDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }
}
