// Stand-in for the host modelling tool's API: rebuilds the views of diagrams.
package com.quadalin.magicdraw.uml.symbols;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.BuildEnabledEntityWindowRefreshParticipant;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.task.ProgressStatus;

public class FullViewsUpdater
{
    private final Project project;

    public FullViewsUpdater(Project project, ProgressStatus progressStatus)
    {
        this.project = project;
    }

    /** No symbols to rebuild here: the open window of the diagram is refreshed by the refresh participants. */
    public void updateDiagramView(DiagramPresentationElement diagram)
    {
        DiagramWindow window = project.getProjectDiagramWindowsManager().getWindow(diagram);
        if (window != null)
        {
            BuildEnabledEntityWindowRefreshParticipant.refreshWindow(window.getPanel());
        }
    }
}
