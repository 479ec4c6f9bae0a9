// Stand-in for the host modelling tool's API: hears of a stored project being loaded or unloaded.
package com.quadalin.ci.persistence;

public interface ProjectListener
{
    void onProjectLoadOrUnload(ProjectEvent event);

    void notify(Object event);
}
