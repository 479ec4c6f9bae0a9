/*
 * Plug-in entry that, in init, hooks the table module into the host: it registers configurators,
 * panel and view factories, project converters, copy and paste handlers, annotation and styling
 * providers, expression factories and listeners, each created once and handed to a host registry.
 * TableManager.isTable decides which diagrams get table panels and containers. The plug-in also
 * keeps one HideColumnsInitializer per open project, created when the project opens and disposed
 * when it closes. A static instance reference lets other code reach the descriptor once init has
 * run.
 */
package com.quadalin.diagramtable;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.diagramtable.actions.TableActionsConfiguratorsRegistry;
import com.quadalin.diagramtable.annotations.CellAnnotationTargetParentProvider;
import com.quadalin.diagramtable.annotations.DefaultCellAnnotationTargetProvider;
import com.quadalin.diagramtable.annotations.DiagramCellAnnotationTargetProvider;
import com.quadalin.diagramtable.annotations.TableCellAnnotationProvider;
import com.quadalin.diagramtable.converters.Table17ConverterFactory;
import com.quadalin.diagramtable.converters.Table182ConverterFactory;
import com.quadalin.diagramtable.converters.Table183ConverterFactory;
import com.quadalin.diagramtable.converters.Table18ConverterFactory;
import com.quadalin.diagramtable.listeners.DiagramTableListenersRegistry;
import com.quadalin.diagramtable.listeners.DiagramWindowRefreshDecompositionListener;
import com.quadalin.diagramtable.listeners.HideColumnsInitializer;
import com.quadalin.diagramtable.listeners.RowElementPropertyChangeListener;
import com.quadalin.diagramtable.listeners.StripMultilineTextListener;
import com.quadalin.diagramtable.query.QueryEditor;
import com.quadalin.diagramtable.rows.TableRowElementSelector;
import com.quadalin.diagramtable.styling.TableStyleProvidersManager;
import com.quadalin.diagramtable.styling.adornment.AdornmentCellPainter;
import com.quadalin.diagramtable.styling.adornment.AdornmentCellStyleProvider;
import com.quadalin.diagramtableimpl.DiagramTableLegendParticipant;
import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.diagramtableimpl.TableDisplayModeMenu;
import com.quadalin.diagramtableimpl.TablePasteAddon;
import com.quadalin.diagramtableimpl.TableViewContainer;
import com.quadalin.diagramtableimpl.clipboard.TableCopyAction;
import com.quadalin.diagramtableimpl.specification.TableSpecificationFactory;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.copypaste.CopyPasteManager;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.ProjectsManager;
import com.quadalin.magicdraw.expressions.ExpressionContextFactory;
import com.quadalin.magicdraw.legend.ui.actions.DiagramLegendActionParticipantRegistry;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.magicdraw.plugins.Plugin;
import com.quadalin.magicdraw.plugins.PluginDescriptor;
import com.quadalin.magicdraw.ui.BuildEnabledEntityWindowRefreshParticipant;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.ui.actions.a6;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.ui.dialogs.specifications.QueryExpressionEditor;
import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.magicdraw.uml.symbols.DiagramViewContainers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module's plug-in class: the host loads it, gives it its descriptor and calls {@link #init()},
 * which registers with the host every part the host calls.
 */
public class DiagramTablePlugin extends Plugin
{
    /**
     * Set at the start of init; until then getPluginDescriptor returns null.
     */
    private static DiagramTablePlugin instance;
    /**
     * Concurrent map from each opened project to its initializer; only the project listener below
     * adds or removes entries.
     */
    private final Map<Project, HideColumnsInitializer> hideColumnsInitializers = new ConcurrentHashMap<>();

    public static PluginDescriptor getPluginDescriptor()
    {
        return instance == null ? null : instance.getDescriptor();
    }

    @Override
    public void init()
    {
        // Assigned first, so anything the registrations below call can already reach the
        // descriptor.
        instance = this;
        CustomizableDiagramsManager.getInstance().addConfigurator(new GenericTableConfigurator());
        // Both factories return null for a diagram that is not a table, and a new panel or
        // container for each table diagram.
        DiagramWindow.addPanelFactory(diagram -> TableManager.isTable(diagram) ? new TableDiagramWindowPanel(diagram) : null);
        DiagramViewContainers.addViewContainerFactory(diagram -> TableManager.isTable(diagram) ? new TableViewContainer() : null);
        BuildEnabledEntityWindowRefreshParticipant.addParticipant(new DiagramTableRefreshParticipant());
        // Four converter factories are registered one after another, in this order.
        MagicDrawProjectConverterFactory.register(new Table17ConverterFactory());
        MagicDrawProjectConverterFactory.register(new Table18ConverterFactory());
        MagicDrawProjectConverterFactory.register(new Table182ConverterFactory());
        MagicDrawProjectConverterFactory.register(new Table183ConverterFactory());
        CopyPasteManager.addPasteAddon(new TablePasteAddon());
        a6.addHandler(new TableCopyAction());
        DiagramLegendActionParticipantRegistry.addParticipant(new DiagramTableLegendParticipant());
        SpecificationDialogManager.getManager().setSpecificationFactory(new TableSpecificationFactory());
        Application.getInstance().addDiagramElementSelector(new TableRowElementSelector());
        ExpressionContextFactory.register(new CustomColumnExpressionFactory());
        ExpressionContextFactory.register(new TableScopeExpressionFactory());
        QueryExpressionEditor.register(new QueryEditor());
        AnnotationManager.getInstance().addTargetParentProvider(new CellAnnotationTargetParentProvider());
        TableCellAnnotationProvider.getInstance().addTargetProvider(new DefaultCellAnnotationTargetProvider());
        TableCellAnnotationProvider.getInstance().addTargetProvider(new DiagramCellAnnotationTargetProvider());
        TableStyleProvidersManager.getInstance().addCellStyleProvider(new AdornmentCellStyleProvider());
        TableStyleProvidersManager.getInstance().addCellPainter(new AdornmentCellPainter());
        DiagramTableListenersRegistry.addListenerCreator(RowElementPropertyChangeListener.createListenerCreator());
        // The display mode menu is added only to toolbars that have a "DISPLAY_CATEGORY" category;
        // a manager without one is left unchanged.
        TableActionsConfiguratorsRegistry.getInstance().addTableToolbarConfigurator(manager ->
        {
            ActionsCategory display = manager.getCategory("DISPLAY_CATEGORY");
            if (display != null)
            {
                display.addAction(new TableDisplayModeMenu());
            }
        });
        StripMultilineTextListener.registerListener();
        ProjectsManager projects = Application.getInstance().getProjectsManager();
        projects.addProjectDecompositionListener(new DiagramWindowRefreshDecompositionListener());
        // Projects already open when init ran get no initializer, since only projectOpened creates
        // one.
        projects.addProjectListener(new ProjectsManager.ProjectLifecycleListener()
        {
            @Override
            public void projectOpened(Project project)
            {
                hideColumnsInitializers.put(project, new HideColumnsInitializer(project));
            }

            @Override
            public void projectClosed(Project project)
            {
                // remove returns null for a project that never got an initializer, and the null
                // check then skips dispose.
                HideColumnsInitializer initializer = hideColumnsInitializers.remove(project);
                if (initializer != null)
                {
                    initializer.dispose();
                }
            }
        });
    }

    @Override
    public boolean close()
    {
        // Always returns true; nothing registered in init is removed here.
        return true;
    }

    @Override
    public boolean isSupported()
    {
        // Always true: no check of the environment is made.
        return true;
    }
}
