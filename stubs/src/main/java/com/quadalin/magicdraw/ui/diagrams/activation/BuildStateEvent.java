// Stand-in for the host modelling tool's API: tells that the build state of an entity changed.
package com.quadalin.magicdraw.ui.diagrams.activation;

import java.util.EventObject;

public class BuildStateEvent extends EventObject
{
    public BuildStateEvent(BuildEnabledEntity entity)
    {
        super(entity);
    }
}
