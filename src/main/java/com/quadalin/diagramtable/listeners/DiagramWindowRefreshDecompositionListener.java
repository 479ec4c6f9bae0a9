/*
 * Repaints the primary project's open table diagram windows when a project is attached, reattached
 * or detached. After an attach or reattach, it also hooks a one-shot listener onto the attached
 * project. When that project later finishes loading or unloading, the same refresh runs again and
 * the listener removes itself. A refresh walks the opened windows and skips any window that is not
 * a table panel or whose table is missing or not an active build entity. For each remaining table,
 * it rebuilds the diagram view and repaints its surface under a wait cursor.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.ci.persistence.IProject;
import com.quadalin.ci.persistence.ProjectEvent;
import com.quadalin.ci.persistence.ProjectEventType;
import com.quadalin.ci.persistence.ProjectListener;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionEvent;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionEventType;
import com.quadalin.ci.persistence.spi.decomposition.ProjectDecompositionListener;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.ProjectUtilities;
import com.quadalin.magicdraw.ui.CursorManager;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.DiagramSurface;
import com.quadalin.magicdraw.uml.symbols.FullViewsUpdater;
import com.quadalin.task.EmptyProgressStatus;

import java.awt.Cursor;
import java.util.List;

/**
 * Refreshes opened table diagram windows when projects are attached, reattached or detached.
 */
@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramWindowRefreshDecompositionListener implements ProjectDecompositionListener
{
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramWindowRefreshDecompositionListener()
    {

    }

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void handleDecompositionEvent(ProjectDecompositionEvent e)
    {
        // Only attach and reattach register a load/unload listener; a new instance is added for
        // each such event.
        if (e.getEventType() == ProjectDecompositionEventType.POST_ATTACH_PROJECT ||
                e.getEventType() == ProjectDecompositionEventType.POST_REATTACH_PROJECT)
        {
            e.getAttachedProject().addProjectListener(new ProjectLoadUnloadListener());
        }

        // All three post events refresh the primary project's windows right away, whether or not a
        // listener was added above; other event types do nothing here.
        if (e.getEventType() == ProjectDecompositionEventType.POST_ATTACH_PROJECT ||
                e.getEventType() == ProjectDecompositionEventType.POST_REATTACH_PROJECT ||
                e.getEventType() == ProjectDecompositionEventType.POST_DETACH_PROJECT)
        {
            refreshDiagramWindows(e.getPrimaryProject());
        }
    }

    /**
     * Only windows whose panel is a TableDiagramWindowPanel are touched; other diagram windows of
     * the project keep their current view.
     */
    private void refreshDiagramWindows(Project primaryProject)
    {
        for (DiagramWindow wnd : primaryProject.getProjectDiagramWindowsManager().getOpenedWindows())
        {
            if (wnd.getPanel() instanceof TableDiagramWindowPanel)
            {
                final DiagramPresentationElement dpe = wnd.getDiagramPresentationElement();
                final Table table = TableManager.getTable(dpe);
                // A null table is not a BuildEnabledEntity, so this flag is already false when the
                // table is null and such windows are skipped by either test below.
                final boolean tableEntityIsActivated = table instanceof BuildEnabledEntity && ((BuildEnabledEntity) table).isActive();

                if (table == null || !tableEntityIsActivated)
                {
                    continue;
                }

                // The wait cursor is set and restored once per refreshed window, around the view
                // update and the repaint, not once for the whole loop.
                CursorManager.changeCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Rebuilds the views of this table diagram within the primary project, passing the
                // default EmptyProgressStatus as the progress status.
                new FullViewsUpdater(primaryProject, EmptyProgressStatus.getDefault()).updateDiagramView(dpe);

                final DiagramSurface diagramSurface = dpe.getDiagramSurface();
                // With a null surface, the view is still updated but no explicit repaint is
                // requested.
                if (diagramSurface != null)
                {
                    diagramSurface.repaint();
                }

                CursorManager.restoreCursor();
            }
        }
    }

    /**
     * Resolves the persistence-level project to its Project so the load/unload listener can reuse
     * the same window refresh; the windows walked are those of that project, not of the primary
     * one.
     */
    private void refreshProjectWindows(IProject project)
    {
        refreshDiagramWindows(ProjectUtilities.getProject(project));
    }

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void notify(Object o)
    {
        // The cast assumes only ProjectDecompositionEvent objects arrive here; any other type
        // throws ClassCastException.
        handleDecompositionEvent((ProjectDecompositionEvent) o);
    }

    /**
     * Created per attach or reattach; it refreshes the windows of the project that raised the
     * event and then unregisters itself.
     */
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class ProjectLoadUnloadListener implements ProjectListener
    {
        @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void onProjectLoadOrUnload(ProjectEvent e)
        {
            // Only post-load and post-unload are handled; any other project event leaves the
            // listener registered and does nothing.
            if (e.getEventType() == ProjectEventType.POST_LOAD ||
                    e.getEventType() == ProjectEventType.POST_UNLOAD)
            {
                IProject project = e.getProject();
                refreshProjectWindows(project);
                // The listener removes itself after the refresh, so each instance refreshes at
                // most once.
                project.removeProjectListener(this);
            }
        }

        @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void notify(Object o)
        {
            // Same cast rule as the outer notify: only ProjectEvent objects are expected.
            onProjectLoadOrUnload((ProjectEvent) o);
        }
    }
}
