// Stand-in for the host modelling tool's API: builds the action managers of a diagram type from the registered configurators.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;

public class ActionsProvider
{
    private static final ActionsProvider INSTANCE = new ActionsProvider();

    public static ActionsProvider getInstance()
    {
        return INSTANCE;
    }

    public ActionsManager getDiagramShortcutActions(String diagramType)
    {
        ActionsManager manager = new ActionsManager();
        ActionsConfiguratorsManager.getInstance().configureDiagramShortcutsAM(diagramType, manager);
        return manager;
    }

    /** The command bar starts with the nested OPTIONS category (a drop-down) that configurators add options to. */
    public ActionsManager getDiagramCommandBarActions(String diagramType)
    {
        ActionsManager manager = new ActionsManager();
        ActionsCategory options = new ActionsCategory("OPTIONS", "Options");
        options.setNested(true);
        manager.addCategory(options);
        ActionsConfiguratorsManager.getInstance().configureDiagramCommandBarAM(diagramType, manager);
        return manager;
    }

    public ActionsManager getDiagramContextActions(String diagramType, DiagramPresentationElement diagram,
            PresentationElement[] selected, PresentationElement requestor)
    {
        ActionsManager manager = new ActionsManager();
        ActionsConfiguratorsManager.getInstance().configureDiagramContextAM(diagramType, manager, diagram, selected,
                requestor);
        return manager;
    }

    /** No configurator adds symbol context-toolbar actions in the stand-in, so the manager stays empty. */
    public ActionsManager getDiagramContextToolbarActions(String diagramType, PresentationElement requestor)
    {
        return new ActionsManager();
    }
}
