// Stand-in for the host modelling tool's API: a listener of scope changes.
package com.quadalin.magicdraw.ui.diagrams.scope.events;

public interface ElementUpdateListener
{
    void elementsChanged(ElementUpdateEvent added, ElementUpdateEvent removed, ElementUpdateEvent updated,
                         boolean contextChange);
}
