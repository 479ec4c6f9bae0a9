// Stand-in for the host modelling tool's API: hears of used projects being attached or detached.
package com.quadalin.ci.persistence.spi.decomposition;

public interface ProjectDecompositionListener
{
    void handleDecompositionEvent(ProjectDecompositionEvent event);

    void notify(Object event);
}
