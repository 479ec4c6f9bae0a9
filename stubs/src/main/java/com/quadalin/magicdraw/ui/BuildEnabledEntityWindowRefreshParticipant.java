// Stand-in for the host modelling tool's API: refreshes the built entity shown in a diagram window when the host refreshes windows.
package com.quadalin.magicdraw.ui;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BuildEnabledEntityWindowRefreshParticipant<T>
{
    private static final List<BuildEnabledEntityWindowRefreshParticipant<?>> PARTICIPANTS = new CopyOnWriteArrayList<>();

    public static void addParticipant(BuildEnabledEntityWindowRefreshParticipant<?> participant)
    {
        PARTICIPANTS.add(participant);
    }

    // The host refreshes a window: every participant takes part.
    public static void refreshWindow(DiagramWindowPanel panel)
    {
        PARTICIPANTS.forEach(participant -> participant.refreshPanel(panel));
    }

    protected boolean isAcceptablePanel(DiagramWindowPanel panel)
    {
        return panel instanceof AbstractNonSymbolDiagramWindowPanel;
    }

    protected abstract T getComponent(DiagramWindowPanel panel);

    protected abstract void refresh(T component);

    protected Diagram getDiagram(DiagramWindowPanel panel)
    {
        return panel.getDiagramPresentationElement().getDiagram();
    }

    // Runs this participant on a window panel it takes part in.
    public void refreshPanel(DiagramWindowPanel panel)
    {
        if (isAcceptablePanel(panel))
        {
            T component = getComponent(panel);
            if (component != null)
            {
                refresh(component);
            }
        }
    }
}
