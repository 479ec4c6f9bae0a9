// Stand-in for the host modelling tool's API: sets the values of the extra (Q) properties a configurator adds; a configurator may give none.
package com.quadalin.magicdraw.properties.qproperties;

public interface QPropertiesSetter
{
}
