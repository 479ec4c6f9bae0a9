// Stand-in for the host modelling tool's API: rebuilds the symbol views of diagrams.
package com.quadalin.magicdraw.uml.symbols;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.task.ProgressStatus;

public class FullViewsUpdater
{
    public FullViewsUpdater(Project project, ProgressStatus progressStatus)
    {
    }

    /** Symbol views only: a diagram drawn without symbols (such as a table) has none to rebuild. */
    public void updateDiagramView(DiagramPresentationElement diagram)
    {
    }
}
