// Stand-in for the host modelling tool's API: accepts project files saved by a tool version before a given one.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.persistence.XmiExporterDescription;

public class EarlierMagicDrawVersionValidator implements XmiExporterRange
{
    private final EarlierMagicDrawXmiExporterRange range;

    public EarlierMagicDrawVersionValidator(String version)
    {
        range = new EarlierMagicDrawXmiExporterRange(version);
    }

    @Override
    public boolean isInRange(XmiExporterDescription exporter)
    {
        return range.isInRange(exporter);
    }
}
