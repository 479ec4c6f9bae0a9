// Stand-in for the host modelling tool's API: a listener of build state changes.
package com.quadalin.magicdraw.ui.diagrams.activation;

public interface BuildStateUpdateListener
{
    void buildStateUpdated(BuildStateEvent event);
}
