// Stand-in for the host modelling tool's API: a plug-in a diagram type needs.
package com.quadalin.magicdraw.plugins;

public class RequiredPluginInfo
{
}
