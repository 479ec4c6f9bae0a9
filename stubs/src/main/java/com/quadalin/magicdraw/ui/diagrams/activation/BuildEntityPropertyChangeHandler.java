// Stand-in for the host modelling tool's API: turns property changes of an entity's element into build state changes.
package com.quadalin.magicdraw.ui.diagrams.activation;

public interface BuildEntityPropertyChangeHandler
{
    void addEntityPropertyListener(EntityPropertyChangeListener listener);

    void dispose();
}
