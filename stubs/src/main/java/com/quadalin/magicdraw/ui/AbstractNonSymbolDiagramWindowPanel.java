// Stand-in for the host modelling tool's API: the window panel of a diagram that is built from the model (no symbols), built when shown while dirty.
package com.quadalin.magicdraw.ui;

import com.jidesoft.action.DockableBarManager;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.ui.diagrams.activation.NonSymbolDiagramBuilder;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.HierarchyEvent;

import javax.annotation.CheckForNull;
import javax.swing.SwingUtilities;

public abstract class AbstractNonSymbolDiagramWindowPanel extends BufferedImageDiagramWindowPanel
{
    protected AbstractNonSymbolDiagramWindowPanel(DiagramPresentationElement diagram, boolean commandBar, boolean dockableBars)
    {
        super(diagram, commandBar, dockableBars);
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
            {
                SwingUtilities.invokeLater(() -> {
                    if (isShowing())
                    {
                        buildIfDirty();
                    }
                });
            }
        });
    }

    @CheckForNull
    public abstract NonSymbolDiagramBuilder getDiagramBuilder();

    @CheckForNull
    public BuildEnabledEntity getBuildEnabledEntity()
    {
        NonSymbolDiagramBuilder builder = getDiagramBuilder();
        return builder == null ? null : builder.getBuildEnabledDiagram(getDiagramPresentationElement().getDiagram(), true);
    }

    public void buildIfDirty()
    {
        BuildEnabledEntity entity = getBuildEnabledEntity();
        if (entity != null)
        {
            entity.buildIfDirty();
        }
    }

    public class NonSymbolDiagramDockableBarChangeListener extends DiagramDockableBarChangeListener
    {
        public NonSymbolDiagramDockableBarChangeListener(DockableBarManager manager)
        {
            super(manager);
        }
    }
}
