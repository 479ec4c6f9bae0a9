// Stand-in for the host modelling tool's API: the per-project builder of the entities of non-symbol diagrams.
package com.quadalin.magicdraw.ui.diagrams.activation;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import javax.annotation.CheckForNull;

public abstract class NonSymbolDiagramBuilder
{
    @CheckForNull
    public abstract BuildEnabledEntity getBuildEnabledDiagram(Diagram diagram, boolean autoCreate);
}
