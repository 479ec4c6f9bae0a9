/*
 * Builds, caches and hands out the action sets for diagram tables, keyed by diagram type id in
 * three static maps: toolbar managers, popup managers used when no row is selected, and context
 * managers stored by callers. configure fills the toolbar and popup caches for a type id and
 * registers a shortcut configurator and a command bar configurator with the global configurators
 * manager. Those configurators run later and copy categories out of the caches. Context menus are
 * assembled fresh on each request by createContextActions, which reuses toolbar actions looked up
 * by id for the move, expand and remove entries. Column menus come from createColumnActions. The
 * maps are plain HashMaps with no locking.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.DTColumnsContextConfigurator;
import com.quadalin.diagramtable.DTContextConfigurator;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.TablesConstants;
import com.quadalin.diagramtable.actions.ExpandCollapseTableAction;
import com.quadalin.diagramtable.actions.ExpandSuppressAction;
import com.quadalin.diagramtable.actions.ExportTableAction;
import com.quadalin.diagramtable.actions.SaveFilterValueAction;
import com.quadalin.diagramtable.actions.ShowHideFullPath;
import com.quadalin.diagramtable.actions.TableAddExistingAction;
import com.quadalin.diagramtable.actions.TableAddNewAction;
import com.quadalin.diagramtable.actions.TableClearCellValuesAction;
import com.quadalin.diagramtable.actions.TableCollapseAllAction;
import com.quadalin.diagramtable.actions.TableCollapseRecursivelyAction;
import com.quadalin.diagramtable.actions.TableDownAction;
import com.quadalin.diagramtable.actions.TableExpandAllAction;
import com.quadalin.diagramtable.actions.TableExpandRecursivelyAction;
import com.quadalin.diagramtable.actions.TableOpenSpecificationAction;
import com.quadalin.diagramtable.actions.TableRemoveFromModelAction;
import com.quadalin.diagramtable.actions.TableRemoveFromTableAction;
import com.quadalin.diagramtable.actions.TableShowHideColumnsAction;
import com.quadalin.diagramtable.actions.TableUpAction;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.actions.report.SelectReportAction;
import com.quadalin.diagramtable.actions.wrappers.DefaultTableActionWrapper;
import com.quadalin.diagramtable.annotations.TableValidationHelper;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.listeners.SpecificationActionCreator;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.actions.TableLimitRowHeightAction;
import com.quadalin.diagramtableimpl.actions.TableWrapTextAction;
import com.quadalin.generictable.actions.ShowColumnIcons;
import com.quadalin.generictable.actions.ShowDetailedColumnName;
import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;
import com.quadalin.magicdraw.actions.ActionsHelper;
import com.quadalin.magicdraw.actions.MDActionsCategory;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.help.HelpService;
import com.quadalin.magicdraw.legend.ui.actions.ApplyDiagramLegendItemAction;
import com.quadalin.magicdraw.legend.ui.actions.CreateLegendAction;
import com.quadalin.magicdraw.legend.ui.actions.DisplayLegendsAction;
import com.quadalin.magicdraw.legend.ui.actions.LegendButtonAction;
import com.quadalin.magicdraw.legend.ui.actions.LegendOptionsAction;
import com.quadalin.magicdraw.legend.ui.actions.RemoveLegendsAction;
import com.quadalin.magicdraw.plugins.PluginsHelper;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.resources.PropertyResource;
import com.quadalin.magicdraw.teamwork2.actions.LockUnlockActionHelper;
import com.quadalin.magicdraw.teamwork2.locks.LockingHelper;
import com.quadalin.magicdraw.ui.LocationInTool;
import com.quadalin.magicdraw.ui.actions.AnyDiagramShortcutsConfigurator;
import com.quadalin.magicdraw.ui.actions.elementhistory.ElementHistoryAction;
import com.quadalin.magicdraw.ui.actions.elementhistory.ElementHistoryActionCreator;
import com.quadalin.magicdraw.ui.browser.actions.SelectInActionsProvider;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.actions.AssignDSLPropertiesAction;
import com.quadalin.magicdraw.uml.actions.EditSpecificationAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

/**
 * Holds only static state apart from the singleton, which is needed for the instance method
 * createContextActions.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public final class DiagramTableActions {

    /**
     * Id of the toolbar options group. The command bar configurator looks it up to move its
     * actions into the command bar's own OPTIONS group.
     */
    private static final String OPTIONS_CATEGORY_ID = "OPTIONS_CATEGORY";
    /**
     * Created lazily by getInstance on first use.
     */
    private static DiagramTableActions instance = null;
    /**
     * One toolbar manager per diagram type id. It is built once, and no shown code removes
     * entries.
     */
    private static Map<String, ActionsManager> toolbarManagers = new HashMap<>();
    /**
     * One popup manager per diagram type id. Consumers add categories from makeCopy(), so the
     * cached manager keeps its original contents.
     */
    private static Map<String, ActionsManager> popupManagers = new HashMap<>();
    /**
     * Managers registered by storeManager and replayed by appendStoredCategories. A later store
     * for the same type id replaces the earlier one.
     */
    private static Map<String, ActionsManager> contextManagers = new HashMap<>();

    private DiagramTableActions() {
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static DiagramTableActions getInstance() {
        if (instance == null) {
            instance = new DiagramTableActions();
        }
        return instance;
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static void configure(TableSettings tableSettings) {
        // The caches must be filled before the configurators are used. The shortcut configurator
        // calls popupManagers.get(...).makeCopy() without a null check, and the command bar
        // configurator reads the toolbar manager, so each build step precedes its registration.
        buildToolbarActions(tableSettings);
        addCommandBarConfigurator(tableSettings);
        buildPopupActions(tableSettings);
        addShortcutsConfigurator(tableSettings);
    }

    private static void addShortcutsConfigurator(TableSettings settings) {
        // The configurator is only registered here. Its configure method runs later, whenever the
        // configurators manager applies it for this diagram type.
        ActionsConfiguratorsManager.getInstance().addDiagramShortcutsConfigurator(settings.getDiagramTypeId(),
                createShortcutsConfigurator(settings));
    }

    /**
     * Anonymous shortcut configurator that collects the actions whose keystrokes should work on a
     * table diagram: the common ones, the copied popup actions, the select-in actions and the
     * table key actions below.
     */
    private static AMConfigurator createShortcutsConfigurator(TableSettings tableSettings) {
        return new AnyDiagramShortcutsConfigurator() {
            @Override
            public void configure(ActionsManager manager) {
                String diagramTypeId = tableSettings.getDiagramTypeId();
                configureCommonActions(manager, diagramTypeId);
                // Popup actions are copied in so their keystrokes also work without opening the
                // menu. The popup manager for this type id must exist by now; configure guarantees
                // this by calling buildPopupActions.
                popupManagers.get(diagramTypeId).makeCopy().getCategories().forEach(manager::addCategory);

                ActionsCategory selectInCategory = new ActionsCategory("selectIn", "selectIn");
                selectInCategory.setActions(SelectInActionsProvider.getInstance().getSelectInActions());
                manager.addCategory(selectInCategory);

                // Table-level key bindings: Ctrl+A, F2, F1, clearing cell values and element
                // history.
                ActionsCategory tableKeyActions = new ActionsCategory("tableKeyActions", "tableKeyActions");
                tableKeyActions.addAction(new SelectAllRowsAction());
                tableKeyActions.addAction(new EditCellAction());
                tableKeyActions.addAction(new HelpKeyAction());
                tableKeyActions.addAction(new TableClearCellValuesAction());
                tableKeyActions.addAction(ElementHistoryActionCreator.createAction());
                manager.addCategory(tableKeyActions);
            }
        };
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class HelpKeyAction extends DefaultTableAction {
        public HelpKeyAction() {
            super("TABLE_f1", "f1", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
            setCheckEditState(false);
        }

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public void actionPerformed(ActionEvent e, Table table) {
            HelpService.getInstance().showHelp(table.getSettings().getHelpID());
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class EditCellAction extends DefaultTableAction {
        public EditCellAction() {
            super("TABLE_f2", "f2", KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        }

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public void actionPerformed(ActionEvent e, Table table) {
            MultiplePropertyTable tableComponent = table.getPropertyTable();
            int selectedRow = tableComponent.getSelectedRow();
            int selectedColumn = tableComponent.getSelectedColumn();
            // A negative index means no row or column is selected. In that case nothing is edited,
            // rather than passing an invalid cell to startEditing.
            if (selectedRow >= 0 && selectedColumn >= 0) {
                TableUtils.startEditing(tableComponent, selectedRow, selectedColumn);
            }
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class SelectAllRowsAction extends DefaultTableAction {
        public SelectAllRowsAction() {
            super("TABLE_ctrl_a", "ctrl+a", KeyStroke.getKeyStroke(KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK));
            setCheckEditState(false);
        }

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public void actionPerformed(ActionEvent e, Table table) {
            MultiplePropertyTable tableComponent = table.getPropertyTable();
            // Selects rows 0 through rowCount-1. With zero rows this would be the interval (0,
            // -1), which isEnabled rules out by requiring at least one row.
            tableComponent.setRowSelectionInterval(0, tableComponent.getRowCount() - 1);
            // The selection changed, so the command bar actions re-evaluate their enabled state.
            TableUtils.updateStateForCommandBarActions(table);
            // Focus returns to the table so further key presses reach it.
            tableComponent.requestFocusInWindow();
        }

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public boolean isEnabled(Table table) {
            return table.getPropertyTable().getRowCount() > 0;
        }
    }

    /**
     * Builds the toolbar manager for the settings' diagram type once; later calls for the same
     * type id do nothing. The context menu fetches move, expand and remove actions from this
     * manager by id, so those actions must stay registered here.
     */
    private static void buildToolbarActions(TableSettings settings) {
        String diagramTypeId = settings.getDiagramTypeId();
        ActionsManager manager = toolbarManagers.get(diagramTypeId);
        if (manager == null) {
            manager = new ActionsManager(null);

            ActionsCategory editCategory = new ActionsCategory("TOOLBAR_GROUP_EDIT",
                    TablesConstants.TABLE_TOOLBAR_GROUP_EDIT);
            editCategory.addAction(new TableAddNewAction());
            editCategory.addAction(new TableAddExistingAction());
            editCategory.addAction(new TableRemoveFromModelAction());
            editCategory.addAction(new TableRemoveFromTableAction());
            manager.addCategory(editCategory);

            // The expand/collapse actions form a nested drop-down. It shows the expand-recursively
            // icon and no name, and is placed inside the layout group as an action.
            ActionsCategory expandCategory = new ActionsCategory("TOOLBAR_GROUP_EXPAND_ID", null);
            expandCategory.putValue("doNotShowActionNameInUI", true);
            expandCategory.setNested(true);
            TableExpandRecursivelyAction expandRecursivelyAction = new TableExpandRecursivelyAction();
            expandCategory.setIcon(expandRecursivelyAction.getLargeOrSmallIcon());
            expandCategory.addAction(expandRecursivelyAction);
            expandCategory.addAction(new TableExpandAllAction());
            expandCategory.addAction(new TableCollapseRecursivelyAction());
            expandCategory.addAction(new TableCollapseAllAction());

            ActionsCategory layoutCategory = new ActionsCategory("TOOLBAR_GROUP_LAYOUT",
                    TablesConstants.TABLE_TOOLBAR_GROUP_LAYOUT);
            layoutCategory.addAction(expandCategory);
            layoutCategory.addAction(new TableUpAction());
            layoutCategory.addAction(new TableDownAction());
            layoutCategory.addAction(new TableShowHideColumnsAction());
            manager.addCategory(layoutCategory);

            ActionsCategory publishCategory = new ActionsCategory("TOOLBAR_GROUP_PUBLISH",
                    TablesConstants.TABLE_TOOLBAR_GROUP_PUBLISH);
            // The report selector is offered only when the report plugin is available and the
            // settings supply a non-null, non-empty reports list. Export is always added.
            if (PluginsHelper.isPluginAvailable("com.quadalin.magicdraw.magicreport")) {
                List reportsData = settings.getReportsData();
                if (reportsData != null && !reportsData.isEmpty()) {
                    publishCategory.addAction(new SelectReportAction(reportsData));
                }
            }
            publishCategory.addAction(new ExportTableAction());
            manager.addCategory(publishCategory);

            // The options group has an empty name. On the command bar, its actions are moved into
            // the existing OPTIONS group.
            ActionsCategory optionsCategory = new ActionsCategory(OPTIONS_CATEGORY_ID, "");
            optionsCategory.addAction(new ShowHideFullPath());
            optionsCategory.addAction(new SaveFilterValueAction());
            optionsCategory.addAction(new ShowDetailedColumnName());
            optionsCategory.addAction(new ShowColumnIcons());
            optionsCategory.addAction(new LegendOptionsAction());
            optionsCategory.addAction(new TableWrapTextAction());
            optionsCategory.addAction(new TableLimitRowHeightAction());
            // The table option action is added only for settings that TableSettingsSupport reports
            // as supported.
            if (TableSettingsSupport.isSupported(settings)) {
                optionsCategory.addAction(new TableOptionAction());
            }
            // The wrapper replaces whatever provider it is given with one that returns the table's
            // diagram element. This entry therefore opens the specification of the table itself,
            // not of a selected row.
            ActionsCategory specificationCategory = new ActionsCategory();
            specificationCategory.addAction(
                    new SpecificationActionWrapper(new EditSpecificationAction("SPECIFICATION", null), false));
            optionsCategory.addAction(specificationCategory);
            manager.addCategory(optionsCategory);

            ActionsCategory expandSuppressCategory = new ActionsCategory("EXPAND_SUPPRESS_FILTER",
                    TablesResources.getString("EXPAND_SUPPRESS_FILTER"));
            // This flag marks the expand/suppress filter for a separate group in the UI.
            expandSuppressCategory.putValue("belongsToSeparateGroupInUI", true);
            expandSuppressCategory.addAction(new ExpandSuppressAction());
            manager.addCategory(expandSuppressCategory);

            ActionsCategory displayCategory = new ActionsCategory("DISPLAY_CATEGORY",
                    PropertyResource.getString("DISPLAY_CATEGORY"));
            // The category is added before it is filled. The manager keeps the same object, so
            // actions added afterwards still appear.
            manager.addCategory(displayCategory);
            // The legend button acts as a container holding the four legend actions added to it.
            LegendButtonAction legendButtonAction = new LegendButtonAction();
            displayCategory.addAction(legendButtonAction);
            legendButtonAction.addAction(new DisplayLegendsAction());
            legendButtonAction.addAction(new CreateLegendAction());
            legendButtonAction.addAction(new ExtractRowElementTypeLegendsAction());
            legendButtonAction.addAction(new RemoveLegendsAction());

            // The manager is cached only once it is fully built, so a cache hit always returns a
            // complete manager.
            toolbarManagers.put(diagramTypeId, manager);
        }
    }

    private static void addCommandBarConfigurator(TableSettings settings) {
        ActionsConfiguratorsManager.getInstance().addDiagramCommandBarConfigurator(settings.getDiagramTypeId(),
                createCommandBarConfigurator(settings));
    }

    private static AMConfigurator createCommandBarConfigurator(TableSettings settings) {
        return new DiagramTableCommandBarConfigurator(settings);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static ActionsManager getToolbarManager(TableSettings settings) {
        // Returns the cached, shared manager and builds it first if needed. Callers that change it
        // should take makeCopy(), as the command bar configurator does.
        ActionsManager manager = toolbarManagers.get(settings.getDiagramTypeId());
        if (manager == null) {
            buildToolbarActions(settings);
            return toolbarManagers.get(settings.getDiagramTypeId());
        }
        return manager;
    }

    private static void buildPopupActions(TableSettings settings) {
        // The popup manager holds the default element categories plus an open-specification action
        // in the top popup category. It is built once per type id.
        if (popupManagers.get(settings.getDiagramTypeId()) == null) {
            ActionsManager contextManager = new ActionsManager(null);
            ActionsHelper.fillDefaultElementCategories(contextManager, false, false);
            ActionsCategory topPopupCategory = ActionsHelper.getTopPopupCategory(contextManager);
            topPopupCategory.addAction(new TableOpenSpecificationAction());
            popupManagers.put(settings.getDiagramTypeId(), contextManager);
        }
    }

    /**
     * Assembles a new context menu manager for each call. The built-in configurator runs first,
     * then the table's own configurator if the settings provide one. After that, selection
     * providers, the diagram and enabled states are applied to every action collected.
     */
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public ActionsManager createContextActions(Table table, List<DiagramTableRow> selectedRows, List<Element> elements,
            List<PropertyColumn> columns) {
        TableSettings settings = table.getSettings();
        // The built-in configurator copies this popup manager when no rows are selected, so it
        // must exist first.
        if (popupManagers.get(settings.getDiagramTypeId()) == null) {
            buildPopupActions(settings);
        }
        ActionsManager contextActionsManager = new ActionsManager(null);
        DTContextConfigurator contextConfigurator = createContextConfigurator(settings);
        contextConfigurator.configure(table, contextActionsManager, selectedRows, elements, columns);
        // The table-specific configurator runs last, so it can add to or adjust what the default
        // configurator produced.
        DTContextConfigurator tableContextConfigurator = settings.getTableContextConfigurator();
        if (tableContextConfigurator != null) {
            tableContextConfigurator.configure(table, contextActionsManager, selectedRows, elements,
                    columns);
        }
        // These run after every configurator, so actions added by either one also get their
        // selected-element providers and diagram.
        TableUtils.setSelectedElementProvidersToActions(contextActionsManager, table);
        TableUtils.setDiagramToActions(contextActionsManager, table);
        contextActionsManager.updateStateForAllActions();
        return contextActionsManager;
    }

    private static DTContextConfigurator createContextConfigurator(TableSettings settings) {
        return new DiagramTableContextConfigurator(settings);
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static ActionsManager createColumnActions(Table table, List<PropertyColumn> cols) {
        ActionsManager columnActions = new ActionsManager(null);
        List<String> colIds = cols.stream()
                .filter(col -> col instanceof DiagramTableColumn)
                .map(col -> (DiagramTableColumn) col)
                .filter(DiagramTableColumn::isCanBeHidden)
                .map(PropertyColumn::getId).collect(Collectors.toList());
        if (!colIds.isEmpty()) {
            ActionsCategory showHideCategory = new MDActionsCategory("SHOW_HIDE_CATEGORY", "");
            showHideCategory.addAction(TableShowHideColumnsAction.createHideColumnAction(table, colIds));
            columnActions.addCategory(showHideCategory);
        }

        DTColumnsContextConfigurator columnConfig = table.getSettings().getTableColumnsContextConfigurator();
        if (columnConfig != null && cols.size() == 1) {
            columnConfig.configure(table, columnActions, cols.get(0).getId());
        }
        columnActions.updateStateForAllActions();
        return columnActions;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class DiagramTableContextConfigurator implements DTContextConfigurator {

        private final TableSettings settings;

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public DiagramTableContextConfigurator(TableSettings settings) {
            this.settings = settings;
        }

        @CheckForNull
        private static ActionsCategory getLockActionCategory(Table table) {
            Element diagramElement = table.getDiagramElement();
            NMAction lockAction = LockUnlockActionHelper.constructLockUnlockAction(diagramElement);
            if (lockAction != null) {
                ActionsCategory category = new MDActionsCategory();
                category.addAction(lockAction);
                return category;
            }
            return null;
        }

        /**
         * Adds element history only when createAction returns an action. The wrapper binds the
         * action's provider once the table is set, because the element depends on that table.
         */
        private static void addElementHistory(ActionsCategory category) {
            ElementHistoryAction action = ElementHistoryActionCreator.createAction();
            if (action != null) {
                category.addAction(new DefaultTableActionWrapper(action, false) {
                    @Override
                    @Deprecated
                    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
                    public void setTable(Table table) {
                        super.setTable(table);
                        // The provider is a lambda, so the element is taken from the table when
                        // the action asks for it, not when the menu is built.
                        action.setProvider(() -> TableOpenSpecificationAction.getElementFromTable(table));
                    }
                });
            }
        }

        @Override
        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public void configure(Table table, ActionsManager contextManager, List<DiagramTableRow> selectedRows, List<Element> elements,
                List<PropertyColumn> columns) {
            // With an empty selection, the menu acts on the table's diagram element.
            if (selectedRows.isEmpty()) {
                popupManagers.get(settings.getDiagramTypeId()).makeCopy().getCategories()
                        .forEach(contextManager::addCategory);
                Project project = Project.getProject(table.getDiagramElement());
                // Element history is offered only when the project reports isEsiProject.
                if (project.isEsiProject()) {
                    addElementHistory(ActionsHelper.getTopPopupCategory(contextManager));
                }
                ActionsHelper.fillDefaultElementCategories(contextManager, false, false);
                ActionsHelper.appendRelatedRefactorToolsGotoActions(contextManager, true, LocationInTool.diagram,
                        new BaseElement[]{table.getDiagramElement()});
                ActionsCategory category = getLockActionCategory(table);
                if (category != null) {
                    // Index 0 places the lock category first in the menu.
                    contextManager.addCategory(0, category);
                }
            } else {
                ActionsHelper.fillDefaultElementCategories(contextManager, false, false);

                // hide move up-down actions
                boolean first = false;
                boolean last = false;
                List<?> allRows = table.getPropertyTable().getMultiplePropertyTableModel().getProperties();
                for (DiagramTableRow row : selectedRows) {
                    int index = allRows.indexOf(row);
                    if (!first && index == 0) {
                        first = true;
                    }
                    if (!last && index == allRows.size() - 1) {
                        last = true;
                    }
                }

                // The elements of all selected rows, without duplicates and in row order.
                Collection<Element> selectedElements = collectElements(selectedRows);
                // Lock/unlock is built from the lockable element of each non-null selected element
                // and placed at the start of the menu.
                LockUnlockActionHelper.addLockUnlockCategoryAtStart(contextManager,
                        selectedElements.stream().filter(Objects::nonNull).map(LockingHelper::getLockableElement).collect(Collectors.toList()));

                // Union of the row elements and the passed elements: row elements come first, and
                // duplicates are dropped.
                Collection<Element> actionElements = new LinkedHashSet<>(selectedElements);
                actionElements.addAll(elements);

                ActionsHelper.appendRelatedRefactorToolsGotoActions(contextManager, true, LocationInTool.diagram,
                        actionElements.toArray(new BaseElement[0]));

                // The SELECT_IN category from the default categories is wrapped in a temporary
                // manager so that only its actions get providers for the passed elements.
                ActionsCategory selectionCategory = (ActionsCategory) contextManager.getActionFor("SELECT_IN");
                ActionsManager selectInManager = new ActionsManager();
                selectInManager.addCategory(selectionCategory);
                TableUtils.setSelectedElementProvidersToActions(selectInManager, table, elements);

                // The actions taken from this manager are the same instances the toolbar uses, not
                // copies.
                ActionsManager toolbarManager = getToolbarManager(settings);

                ActionsCategory moveUpDownCategory = new ActionsCategory("DATA_MOVE_ACTIONS_CATEGORY", "");
                contextManager.addCategory(moveUpDownCategory);
                if (!first) {
                    moveUpDownCategory.addAction(toolbarManager.getActionFor("TABLE_UP_BUTTON"));
                }
                if (!last) {
                    moveUpDownCategory.addAction(toolbarManager.getActionFor("TABLE_DOWN_BUTTON"));
                }

                // Expand-recursively is offered only in tree display mode.
                if (ExpandCollapseTableAction.isTreeDisplayMode(table)) {
                    ActionsCategory expandCategory = new ActionsCategory();
                    expandCategory.addAction(toolbarManager.getActionFor("TABLE_EXPAND_RECURSIVELY"));
                    contextManager.addCategory(expandCategory);
                }

                ActionsCategory removeActionsCategory = new ActionsCategory();
                contextManager.addCategory(removeActionsCategory);
                removeActionsCategory.addAction(toolbarManager.getActionFor("REMOVE_FROM_MODEL_BUTTON"));
                removeActionsCategory.addAction(toolbarManager.getActionFor("REMOVE_FROM_TABLE_BUTTON"));
                // Clear cell values is bound to exactly the selected rows and the given columns.
                removeActionsCategory.addAction(new TableClearCellValuesAction(selectedRows, columns));

                // Specification, element history and legend application need at least one element
                // to act on.
                if (!actionElements.isEmpty()) {
                    ActionsCategory notSplittedCategory = ActionsHelper.getTopPopupCategory(contextManager);
                    notSplittedCategory.addAction(SpecificationActionCreator.createSpecificationAction(actionElements));

                    if (Project.getProject(table.getDiagramElement()).isEsiProject()) {
                        addElementHistory(notSplittedCategory);
                    }

                    DiagramPresentationElement diagram = Project.getProject(table.getDiagramElement()).getDiagram(table.getDiagramElement());
                    // Applying a legend item requires the diagram to be found and
                    // ApplyDiagramLegendItemAction to report it available.
                    if (diagram != null && ApplyDiagramLegendItemAction.isAvailable(diagram)) {
                        ActionsCategory modelPropertiesCategory = ActionsHelper.getModelPropertiesCategory(contextManager);
                        modelPropertiesCategory.addAction(new ApplyDiagramLegendItemAction(selectedElements));
                    }
                }
                if (!selectedElements.isEmpty()) {
                    TableValidationHelper.appendValidationCategory(contextManager, selectedRows, columns, selectedElements);
                }
                // columns may be null. The nested COLUMN submenu is added only when
                // createColumnActions produced at least one category.
                if (columns != null) {
                    ActionsCategory columnCategory = new ActionsCategory("COLUMN", TablesResources.getString("COLUMN"));
                    columnCategory.setNested(true);
                    DiagramTableActions.createColumnActions(table, columns).getCategories().forEach(columnCategory::addAction);
                    if (!columnCategory.isEmpty()) {
                        ActionsCategory columnMenuCategory = new ActionsCategory();
                        columnMenuCategory.addAction(columnCategory);
                        contextManager.addCategory(columnMenuCategory);
                    }
                }

                // DSL properties are assigned only to the first selected element. In insertion
                // order, that is the first element of the first selected row that has one.
                if (selectedElements.iterator().hasNext()) {
                    ActionsCategory assignDslCategory = new ActionsCategory();
                    contextManager.addCategory(assignDslCategory);
                    assignDslCategory.addAction(new AssignDSLPropertiesAction(selectedElements.iterator().next()));
                }
            }
        }
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static Collection<Element> collectElements(Collection<DiagramTableRow> selectedRows) {
        Collection<Element> elements = new LinkedHashSet<>();
        for (DiagramTableRow row : selectedRows) {
            elements.addAll(row.getAllElements());
        }
        return elements;
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static void appendStoredCategories(TableSettings settings, ActionsManager contextActionsManager) {
        // With nothing stored for this type id, an empty manager is used, so nothing is appended.
        ActionsManager manager = contextManagers.get(settings.getDiagramTypeId());
        if (manager == null) {
            manager = new ActionsManager(null);
        }
        // The stored category objects themselves are added, not copies.
        manager.getCategories().forEach(contextActionsManager::addCategory);
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public static void storeManager(TableSettings settings, ActionsManager contextActionsManager) {
        contextManagers.put(settings.getDiagramTypeId(), contextActionsManager);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class DiagramTableCommandBarConfigurator implements AMConfigurator {

        private final TableSettings settings;

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public DiagramTableCommandBarConfigurator(TableSettings settings) {
            this.settings = settings;
        }

        @Override
        public int getPriority() {
            return 100;
        }

        @Override
        public void configure(ActionsManager manager) {
            // A copy is used so that removing the options category below leaves the cached toolbar
            // manager intact.
            ActionsManager toolbarManager = getToolbarManager(settings).makeCopy();
            // This runs before the categories are added so the options category is not also added
            // as a group of its own.
            moveOptionsActions(manager, toolbarManager);
            toolbarManager.getCategories().forEach(manager::addCategory);
        }

        private static void moveOptionsActions(ActionsManager currentCommandBarActions, ActionsManager toolbarManager) {
            ActionsCategory optionsCategory = toolbarManager.getCategory(OPTIONS_CATEGORY_ID);
            if (optionsCategory != null) {
                // If the command bar has no OPTIONS group, the options actions are not added
                // anywhere, but the category is still removed from the copy.
                ActionsCategory commandBarOptions = (ActionsCategory) currentCommandBarActions.getActionFor("OPTIONS");
                if (commandBarOptions != null) {
                    commandBarOptions.addActions(optionsCategory.getActions());
                }
                toolbarManager.removeCategory(optionsCategory);
            }
        }
    }
}
