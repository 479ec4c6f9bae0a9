// Stand-in for the host modelling tool's API: the tool name and version a project file was saved with.
package com.quadalin.persistence;

public class XmiExporterDescription
{
    private final String name;
    private final String version;

    public XmiExporterDescription(String name, String version)
    {
        this.name = name;
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }
}
