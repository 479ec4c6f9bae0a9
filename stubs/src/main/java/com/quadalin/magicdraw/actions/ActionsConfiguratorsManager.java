// Stand-in for the host modelling tool's API: keeps action configurators per diagram type and runs them by priority.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionsConfiguratorsManager
{
    private static final ActionsConfiguratorsManager INSTANCE = new ActionsConfiguratorsManager();

    private final Map<String, List<AMConfigurator>> toolbar = new HashMap<>();
    private final Map<String, List<AMConfigurator>> shortcuts = new HashMap<>();
    private final Map<String, List<AMConfigurator>> commandBar = new HashMap<>();
    private final Map<String, List<DiagramContextAMConfigurator>> context = new HashMap<>();

    public static ActionsConfiguratorsManager getInstance()
    {
        return INSTANCE;
    }

    public void addDiagramToolbarConfigurator(String diagramType, AMConfigurator configurator)
    {
        add(toolbar, diagramType, configurator);
    }

    public void addDiagramShortcutsConfigurator(String diagramType, AMConfigurator configurator)
    {
        add(shortcuts, diagramType, configurator);
    }

    public void addDiagramCommandBarConfigurator(String diagramType, AMConfigurator configurator)
    {
        add(commandBar, diagramType, configurator);
    }

    public void addDiagramContextConfigurator(String diagramType, DiagramContextAMConfigurator configurator)
    {
        add(context, diagramType, configurator);
    }

    public void configureDiagramToolbarAM(String diagramType, ActionsManager manager)
    {
        run(toolbar, diagramType, manager);
    }

    public void configureDiagramShortcutsAM(String diagramType, ActionsManager manager)
    {
        run(shortcuts, diagramType, manager);
    }

    public void configureDiagramCommandBarAM(String diagramType, ActionsManager manager)
    {
        run(commandBar, diagramType, manager);
    }

    public void configureDiagramContextAM(String diagramType, ActionsManager manager, DiagramPresentationElement diagram,
            PresentationElement[] selected, PresentationElement requestor)
    {
        List<DiagramContextAMConfigurator> list = sorted(context, diagramType,
                Comparator.comparingInt(DiagramContextAMConfigurator::getPriority));
        list.forEach(c -> c.configure(manager, diagram, selected, requestor));
    }

    private synchronized <T> void add(Map<String, List<T>> map, String diagramType, T configurator)
    {
        map.computeIfAbsent(diagramType, k -> new ArrayList<>()).add(configurator);
    }

    private void run(Map<String, List<AMConfigurator>> map, String diagramType, ActionsManager manager)
    {
        sorted(map, diagramType, Comparator.comparingInt(AMConfigurator::getPriority)).forEach(c -> c.configure(manager));
    }

    /** A sorted snapshot, so configurators may register others while running. */
    private synchronized <T> List<T> sorted(Map<String, List<T>> map, String diagramType, Comparator<T> order)
    {
        List<T> list = new ArrayList<>(map.getOrDefault(diagramType, List.of()));
        list.sort(order);
        return list;
    }
}
