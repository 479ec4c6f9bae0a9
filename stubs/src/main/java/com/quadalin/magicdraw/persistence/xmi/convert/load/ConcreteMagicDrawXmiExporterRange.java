// Stand-in for the host modelling tool's API: exactly one tool version.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.persistence.XmiExporterDescription;

public class ConcreteMagicDrawXmiExporterRange implements XmiExporterRange
{
    private final String version;

    public ConcreteMagicDrawXmiExporterRange(String version)
    {
        this.version = version;
    }

    @Override
    public boolean isInRange(XmiExporterDescription exporter)
    {
        return EarlierMagicDrawXmiExporterRange.compare(exporter.getVersion(), version) == 0;
    }
}
