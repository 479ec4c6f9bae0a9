// Stand-in for the host modelling tool's API: a range of tool versions a project file may have been saved with.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.persistence.XmiExporterDescription;

public interface XmiExporterRange
{
    boolean isInRange(XmiExporterDescription exporter);
}
