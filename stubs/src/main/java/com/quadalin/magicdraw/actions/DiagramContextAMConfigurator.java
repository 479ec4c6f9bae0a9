// Stand-in for the host modelling tool's API: a configurator of a diagram's context menu for the clicked symbols.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;

public interface DiagramContextAMConfigurator
{
    void configure(ActionsManager manager, DiagramPresentationElement diagram, PresentationElement[] selected,
            PresentationElement requestor);

    /** Configurators run in ascending priority order. */
    int getPriority();
}
