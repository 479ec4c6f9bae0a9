// Stand-in for the host modelling tool's API: the application singleton with its projects and registries.
package com.quadalin.magicdraw.core;

import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;
import com.quadalin.magicdraw.core.diagram.DiagramElementSelector;
import com.quadalin.magicdraw.core.options.EnvironmentOptions;
import com.quadalin.magicdraw.properties.IdentifiablePropertyResourceProvider;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.DiagramDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one application instance, created when the class loads, whose managers and registries are
 * in-memory objects and collections. Registering a diagram descriptor also hands its context-menu
 * configurator, if it has one, to the actions configurators manager. Runtime facts are read from
 * system properties on each call. Refreshing action state walks every open window of every open
 * project.
 */
public class Application
{
    private static final Application INSTANCE = new Application();
    private static final RuntimeInfo RUNTIME = new RuntimeInfo();
    private final ProjectsManager projectsManager = new ProjectsManager();
    private final EnvironmentOptions environmentOptions = new EnvironmentOptions();
    private final GUILog guiLog = new GUILog();
    private final MainActions actionsManager = new MainActions();
    private final PropertyResourceManager propertyResourceManager = new PropertyResourceManager();
    private final List<DiagramElementSelector> diagramElementSelectors = new CopyOnWriteArrayList<>();
    private final Map<String, DiagramDescriptor> diagramDescriptors = new ConcurrentHashMap<>();

    public static Application getInstance()
    {
        return INSTANCE;
    }

    public static RuntimeInfo runtimeInternal()
    {
        return RUNTIME;
    }

    public ProjectsManager getProjectsManager()
    {
        return projectsManager;
    }

    public EnvironmentOptions getEnvironmentOptions()
    {
        return environmentOptions;
    }

    public GUILog getGUILog()
    {
        return guiLog;
    }

    public MainActions getActionsManager()
    {
        return actionsManager;
    }

    public PropertyResourceManager getPropertyResourceManager()
    {
        return propertyResourceManager;
    }

    /** Registers a diagram type, with the configurator of its diagrams' context menus. */
    public void addNewDiagramType(DiagramDescriptor descriptor)
    {
        diagramDescriptors.put(descriptor.getDiagramTypeId(), descriptor);
        if (descriptor.getDiagramContextConfigurator() != null)
        {
            ActionsConfiguratorsManager.getInstance().addDiagramContextConfigurator(descriptor.getDiagramTypeId(),
                    descriptor.getDiagramContextConfigurator());
        }
    }

    public DiagramDescriptor getDiagramDescriptor(String diagramTypeId)
    {
        return diagramTypeId == null ? null : diagramDescriptors.get(diagramTypeId);
    }

    public void addDiagramElementSelector(DiagramElementSelector selector)
    {
        diagramElementSelectors.add(selector);
    }

    public List<DiagramElementSelector> getDiagramElementSelectors()
    {
        return diagramElementSelectors;
    }

    /** Facts about the running program. */
    public static class RuntimeInfo
    {
        public boolean isMacOS()
        {
            return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac");
        }

        /** Developer mode, switched on with -Ddeveloper=true. */
        public boolean isDeveloper()
        {
            return Boolean.getBoolean("developer");
        }
    }

    /** The main window's actions. */
    public static class MainActions
    {
        private final ActionsExecuter executer = new ActionsExecuter();

        public ActionsExecuter getActionsExecuter()
        {
            return executer;
        }
    }

    public static class ActionsExecuter
    {
        /** Refreshes the state of the actions in the command bars of the open diagram windows (the stand-in has no main menu or toolbars). */
        public void updateActionsState()
        {
            for (Project project : INSTANCE.getProjectsManager().getProjects())
            {
                for (DiagramWindow window : project.getProjectDiagramWindowsManager().getOpenedWindows())
                {
                    window.getPanel().updateCommandBarActionsState();
                }
            }
        }
    }

    /** Resource providers by id. */
    public static class PropertyResourceManager
    {
        private final Map<String, IdentifiablePropertyResourceProvider> providers = new HashMap<>();

        public void addPropertyResourceProvider(String id, IdentifiablePropertyResourceProvider provider)
        {
            providers.put(id, provider);
        }

        public IdentifiablePropertyResourceProvider getPropertyResourceProvider(String id)
        {
            return providers.get(id);
        }
    }
}
