/*
 * Keeps a diagram-backed table's settings, scope element provider, row manager, Swing panel and
 * listeners together, and rebuilds its rows from the scope when asked. A build clears the cache,
 * replaces the scope provider and row manager, then collects the scope elements and adds them as
 * rows while keeping the selected cells, and marks the entity NOT_DIRTY unless the monitor was
 * cancelled. Smaller changes are queued in rowsToUpdate and rowsToRemove, mark the state
 * DIRTY_SOFT, and are applied later by flushPendingUpdates on the dispatcher thread. Column order
 * and hidden columns are stored through TableSaveLoadManager inside sessions opened by
 * ColumnHelper. The scope provider field is read and replaced under the object's monitor, and
 * dispose tears down listeners, caches, the panel, the row manager and the provider in one pass.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.QuickTableFilterField;
import com.quadalin.actions.ActionsManager;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.AdditionalExcludedElementsHandler;
import com.quadalin.diagramtable.HierarchicalTableRowManager;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableController;
import com.quadalin.diagramtable.TableElementFilterCache;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableRowManager;
import com.quadalin.diagramtable.TableRowsHelper;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableScopeSettings;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableTypesManager;
import com.quadalin.diagramtable.TableUpperComponent;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.listeners.DiagramTableListenersRegistry;
import com.quadalin.diagramtable.listeners.TableBuildEntityPropertyChangeHandler;
import com.quadalin.diagramtable.listeners.TableEditCheckoutListener;
import com.quadalin.diagramtable.listeners.TableMouseListener;
import com.quadalin.diagramtable.listeners.UsedElementsChangeListener;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.rows.DiagramTableRowFinder;
import com.quadalin.generictable.GenericTableHelper;
import com.quadalin.generictable.GenericUpperComponent;
import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;
import com.quadalin.magicdraw.actions.ActionsProvider;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.expressions.specification.ExpressionSpecificationUtil;
import com.quadalin.magicdraw.grouping.HierarchyModelProvider;
import com.quadalin.magicdraw.legend.ui.panel.MultiLegendPanel;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.ProgressMonitorAdapter;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEntityPropertyChangeHandler;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.magicdraw.ui.diagrams.activation.EntityPropertyChangeListener;
import com.quadalin.magicdraw.ui.diagrams.scope.DynamicScopeElementProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.HierarchyScopeElementProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.OwnedScopeElementProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.QueryScopeElementProvider;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.task.EmptyProgressStatus;
import com.quadalin.ui.ExtendedPanel;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartPropertyChangeListener;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.utils.AList;
import com.quadalin.utils.ExtendedPropertyChangeSupport;
import com.quadalin.utils.Factory;
import com.quadalin.utils.Utilities;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.JPanel;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A BuildEnabledEntity built on the table's Diagram that implements Table; the primary flag set at
 * construction decides whether UI, listeners and listening scope execution are set up.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableImpl extends BuildEnabledEntity implements Table
{
    /**
     * Loaded once in the constructor from TableSettingsRegistry by the diagram type; the
     * constructor's later steps and most column and row code read it through getSettings.
     */
    private TableSettings<? extends DiagramTableRow> settings;
    /**
     * Comes from the settings in initController and may be null; the previous controller is
     * disposed before replacement and again in dispose.
     */
    private TableController controller;
    /**
     * Two-level cache, element then property id. Cleared by the DSL listener and in dispose. A
     * null manager can be stored, but getCachedPropertyManager treats null as a miss.
     */
    private Map<Element, Map<String, PropertyManager>> propertyManagers = new HashMap<>();
    /**
     * Created once in the constructor after the settings are loaded, and returned by
     * getOptionsManager.
     */
    private final TableOptionsManager optionsManager;
    /**
     * Each listener in this map is disposed and the map cleared when the table is disposed.
     */
    private Map<Element, SmartPropertyChangeListener> smartListeners = new HashMap<>();
    /**
     * Set as the first step of dispose; build does nothing once it is true.
     */
    private boolean disposed;
    /**
     * Volatile so isBuilding and refreshPropertyTable on other threads see the flag; it is true
     * only inside build's try block and reset in its finally.
     */
    private volatile boolean building;
    /**
     * Cleared at the start of every build and disposed in dispose.
     */
    private TableCache cache = new TableCache(this);

    /**
     * Creates a primary table: the element must be a Diagram, its presentation element is looked
     * up in its project, and the UI is built and listeners registered at once.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableImpl(Element table)
    {
        // The cast throws ClassCastException when the element is not a Diagram.
        this(table, Project.getProject(table).getDiagram((Diagram)table), true);
    }

    /**
     * Creates a secondary table for the given presentation element; no UI is built, no listeners
     * are registered, and the scope provider gets no build entity.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableImpl(Element table, DiagramPresentationElement diagram)
    {
        this(table, diagram, false);
    }

    /**
     * The buildRows argument also becomes the primary flag, so only tables built here with true
     * are primary.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected DiagramTableImpl(Element table, DiagramPresentationElement diagram, boolean buildRows)
    {
        super((Diagram)table, buildRows);
        // Must be set before rebuildScopeElementProvider, which reads it to choose the build
        // entity and whether extra scope configurations apply.
        this.primary = buildRows;
        String diagramType = diagram.getDiagramType().getType();
        // Settings are loaded first because the scope provider, row manager and options code below
        // all read getSettings.
        loadSettings(diagramType);
        this.optionsManager = new TableOptionsManager(this);
        // The component must exist before buildUi is called below and before anything asks for the
        // table view.
        initComponents(diagram);
        rebuildScopeElementProvider();
        rebuildRowManager();
        // Only primary tables build the UI and register listeners, so elementListener and
        // dslListener stay null for secondary tables, which dispose checks.
        if (buildRows)
        {
            component.buildUi();
            registerListeners();
        }
    }

    /**
     * Equal to buildRows at construction. It passes this table to the scope provider as build
     * entity, enables listening when collecting elements in rebuildRows, and triggers the
     * listener-registry unregister before a rebuild.
     */
    private boolean primary;

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableCache getCache()
    {
        return cache;
    }

    /**
     * Synchronized like getScopeElementProvider, collectElements and the scope reads in
     * removeRowsByElements, so no caller sees the field mid-replacement. The old provider is
     * closed before a new one is created.
     */
    private synchronized void rebuildScopeElementProvider()
    {
        if (scopeElementProvider != null)
        {
            scopeElementProvider.close();
        }
        // A secondary table passes null as build entity.
        scopeElementProvider = createScopeElementProvider(primary ? this : null, getEntityElement());
        // Each new provider gets the column-based element filter from ColumnHelper.
        scopeElementProvider.addAdditionalFilter(ColumnHelper.createElementFilter(this));
        if (primary)
        {
            // Additional configs are applied only to primary tables.
            boolean hierarchy = isHierarchyModelEnabled(getSettings().getHierarchyModelProviderFactory());
            scopeElementProvider.setAdditionalSmartListenerConfigs(getSettings().getScopeConfigurations(hierarchy));
        }
    }

    /**
     * Replaced by rebuildRowManager at construction, on each build and on refreshPropertyTable.
     */
    private TableRowManager rowManager;

    /**
     * The old manager's update listener is unregistered first so only the current manager keeps
     * one.
     */
    private void rebuildRowManager()
    {
        if (rowManager != null)
        {
            rowManager.unregisterUpdateListener();
        }
        rowManager = createRowManager();
    }

    /**
     * Returns a HierarchicalTableRowManager only when the hierarchy test passes and the factory
     * yields a non-null provider; otherwise a flat TableRowManager. For example, with a factory
     * set but display mode "List", the flat manager is used.
     */
    private TableRowManager createRowManager()
    {
        Factory<HierarchyModelProvider, Table> factory = getSettings().getHierarchyModelProviderFactory();
        if (isHierarchyModelEnabled(factory))
        {
            HierarchyModelProvider provider = factory.create(this);
            if (provider != null)
            {
                return new HierarchicalTableRowManager(this, provider);
            }
        }
        return new TableRowManager(this);
    }

    /**
     * A null factory fails at once; otherwise the table must have hierarchy row state and a
     * display mode other than "List".
     */
    private boolean isHierarchyModelEnabled(@CheckForNull Factory<HierarchyModelProvider, Table> factory)
    {
        return factory != null
            && TableRowState.hasHierarchy(this)
            && !"List".equals(TableViewStateHandler.getInstance(this).getDisplayMode(this));
    }

    /**
     * Any non-null query, even an empty one, takes the query branch; a build-hierarchy expression
     * gets a HierarchyScopeElementProvider and any other expression a QueryScopeElementProvider.
     * With no query, an OwnedScopeElementProvider is used, which is not given the entity element.
     */
    private DynamicScopeElementProvider createScopeElementProvider(@CheckForNull BuildEnabledEntity buildEntity, Element element)
    {
        TableScopeSettings scopeSettings = new TableScopeSettings(this);
        String queryExpression = scopeSettings.getQueryExpression();
        if (queryExpression != null)
        {
            if (ExpressionSpecificationUtil.isBuildHierarchyExpression(queryExpression))
            {
                return new HierarchyScopeElementProvider(scopeSettings, buildEntity, element);
            }
            else
            {
                return new QueryScopeElementProvider(scopeSettings, buildEntity, element);
            }
        }
        else
        {
            return new OwnedScopeElementProvider(scopeSettings, buildEntity);
        }
    }

    /**
     * Wraps the DiagramTablePanel in an ExtendedPanel with 1-pixel gaps; the mouse listener sits
     * on the outer panel, not on the inner component.
     */
    private void initComponents(DiagramPresentationElement diagram)
    {
        component = new DiagramTablePanel(this, diagram);
        panel = new ExtendedPanel();
        panel.setLayout(new BorderLayout(1, 1));
        panel.add(component, BorderLayout.CENTER);
        panel.addMouseListener(new TableMouseListener(this, diagram));
    }

    /**
     * Cache first; on a miss GenericTableHelper is asked and its answer, even null, is stored.
     * Since a stored null reads as a miss, elements without a manager are queried again on every
     * call.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public PropertyManager getPropertyManager(Element element, String propertyId)
    {
        PropertyManager manager = getCachedPropertyManager(element, propertyId);
        if (manager != null)
        {
            return manager;
        }
        manager = GenericTableHelper.getTypePropertyManager(element, propertyId);
        cachePropertyManager(element, manager, propertyId);
        return manager;
    }

    /**
     * Two passes: cached managers are collected first, then all remaining elements go to
     * GenericTableHelper in one batch. For A, B and C with only A cached, the helper gets [B, C];
     * if it returns only B, the map holds A and B and C is absent.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Map<Element, PropertyManager> getPropertyManagers(Collection<Element> elements, String propertyId)
    {
        Map<Element, PropertyManager> managers = new HashMap<>();
        for (Element e : elements)
        {
            PropertyManager manager = getCachedPropertyManager(e, propertyId);
            if (manager != null)
            {
                managers.put(e, manager);
            }
        }
        List<Element> elementsToQuery = elements.stream().filter(e -> !managers.containsKey(e)).collect(Collectors.toList());
        if (!elementsToQuery.isEmpty())
        {
            GenericTableHelper.getTypePropertyManagers(elementsToQuery, propertyId).forEach((element, manager) -> {
                cachePropertyManager(element, manager, propertyId);
                managers.put(element, manager);
            });
        }
        return managers;
    }

    /**
     * Returns null both when nothing is stored and when null was stored.
     */
    @CheckForNull
    private PropertyManager getCachedPropertyManager(Element element, String propertyId)
    {
        Map<String, PropertyManager> map = this.propertyManagers.get(element);
        if (map != null)
        {
            PropertyManager result = map.get(propertyId);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Creates the inner map on first use and overwrites any manager already stored for the
     * property id.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void cachePropertyManager(Element element, @CheckForNull PropertyManager manager, String propertyId)
    {
        Map<String, PropertyManager> map = propertyManagers.computeIfAbsent(element, e -> new HashMap<>());
        map.put(propertyId, manager);
    }

    /**
     * Created on first add with capacity 1 and set back to null when the last listener is removed,
     * so null means no listeners.
     */
    @CheckForNull
    private AList<PropertyChangeListener> propertyChangeListeners;

    /**
     * A listener already in the list is not added twice.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public final void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (propertyChangeListeners == null)
        {
            propertyChangeListeners = new AList<PropertyChangeListener>(1);
        }
        if (!propertyChangeListeners.contains(listener))
        {
            propertyChangeListeners.add(listener);
        }
    }

    /**
     * Dropping the list at size 0 keeps firePropertyChange a plain null check.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (propertyChangeListeners != null)
        {
            propertyChangeListeners.remove(listener);
            if (propertyChangeListeners.size() == 0)
            {
                propertyChangeListeners = null;
            }
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void clearPropertyChangeListeners()
    {
        this.propertyChangeListeners = null;
    }

    /**
     * Does nothing when no listener is registered; otherwise the event is sent with this table as
     * source.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void firePropertyChange(String propertyName, @CheckForNull Object oldValue, @CheckForNull Object newValue)
    {
        if (this.propertyChangeListeners != null)
        {
            ExtendedPropertyChangeSupport.firePropertyChange(
                    this, this.propertyChangeListeners, propertyName, oldValue, newValue);
        }
    }

    /**
     * A primary table with a view unregisters itself from DiagramTableListenersRegistry before the
     * rows are rebuilt. The builder refreshes the component, collects scope elements (listening
     * only for primary tables), adds them as rows and updates the upper component fields, all
     * inside runPreservingSelection; "CreateTable" is fired afterwards with this table as new
     * value.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void rebuildRows(IProgressMonitor progressMonitor)
    {
        if (primary)
        {
            if (isPropertyTableCreated())
            {
                DiagramTableListenersRegistry.getRegistry(this).unregister(this);
            }
        }
        Runnable builder = () -> {
            component.initializeAndRefresh();
            rowManager.addElements(collectElements(progressMonitor, primary), progressMonitor);
            updateRowElementFields();
        };
        runPreservingSelection(builder);
        firePropertyChange("CreateTable", null, this);
    }

    /**
     * Selected rows and columns are read before the runnable runs and matched afterwards against
     * the new rows with DiagramTableRowFinder. Cells are selected again only when both rows and
     * columns were selected before and at least one row is found again; with no view at the start
     * the runnable just runs and nothing is restored.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void runPreservingSelection(Runnable runnable)
    {
        DiagramPropertyTable view = getTableView();
        if (view != null)
        {
            List<DiagramTableRow> selectedRows = TableSelectionManager.getSelectedRows(this);
            Collection<PropertyColumn> selectedColumns = TableSelectionManager.getSelectedColumns(view);
            runnable.run();
            if (!selectedRows.isEmpty() && !selectedColumns.isEmpty())
            {
                // The view is read again after the runnable; if it is null now, no selection is
                // restored.
                view = getTableView();
                if (view != null)
                {
                    // Rows are matched by findNestedRow over the model's full list; rows with no
                    // match map to null and are dropped.
                    List<? extends DiagramTableRow> rows = view.getPropertyTableModel().getProperties(true);
                    DiagramTableRowFinder finder = new DiagramTableRowFinder(rows);
                    List<DiagramTableRow> rowsToSelect = selectedRows
                            .stream()
                            .map(finder::findNestedRow)
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                    if (!rowsToSelect.isEmpty() && !selectedColumns.isEmpty())
                    {
                        selectCells(rowsToSelect, selectedColumns);
                    }
                }
            }
        }
        else
        {
            runnable.run();
        }
    }

    /**
     * Skipped without a view and while a build runs. Unlike build, it reuses the elements the
     * provider already holds without executing it again, and passes no progress monitor.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void refreshPropertyTable()
    {
        if (isPropertyTableCreated() && !building)
        {
            TableRowsHelper.clearPropertyTable(this);
            rebuildRowManager();
            rowManager.addElements(scopeElementProvider.getElements(), null);
        }
    }

    /**
     * Three listeners: the entity listener resets cached view-state objects for changed entities,
     * the checkout listener watches the diagram element, and the DSL listener empties the property
     * manager cache.
     */
    private void registerListeners()
    {
        EntityPropertyChangeListener listener = entities -> TableViewStateHandler.getInstance(this).resetCachedObjects(this, entities);
        getBuildEntityPropertyChangeHandler().addEntityPropertyListener(listener);
        elementListener = new TableEditCheckoutListener(this);
        getEntityElement().addPropertyChangeListener(elementListener);
        dslListener = event ->
        {
            // Clearing makes later lookups ask GenericTableHelper again.
            propertyManagers.clear();
        };
        Project.getProject(getDiagramElement()).getDSLManager().addListener(dslListener);
    }

    /**
     * Get the settings for this table.
     *
     * @return settings for this table.
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableSettings<? extends DiagramTableRow> getSettings()
    {
        return settings;
    }

    /**
     * An unregistered type yields whatever the registry returns for it.
     */
    private void loadSettings(String diagramType)
    {
        this.settings = TableSettingsRegistry.getInstance().getSettings(diagramType);
    }

    /**
     * Get the diagram type associated with this table.
     *
     * @return diagram type associated with this table.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public String getTableDiagramType()
    {
        // Read from the project on every call, while the settings keep the type found at
        // construction.
        Diagram diagram = getEntityElement();
        return Project.getProject(diagram).getDiagram(diagram).getDiagramType().getType();
    }

    /**
     * Get the diagram associated with this table.
     *
     * @return diagram associated with this table.
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Diagram getDiagramElement()
    {
        return getEntityElement();
    }

    /**
     * Returns null after dispose, since dispose sets component to null.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableUpperComponent getUpperComponent()
    {
        TableUpperComponent result = null;
        if (component != null)
        {
            result = component.getUpperComponent();
        }
        return result;
    }

    /**
     * Update scope and types fields of the table upper component.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void updateRowElementFields()
    {
        // Runs on the dispatcher thread and waits; the scope and types fields are filled from the
        // saved scope and the table's element types, and nothing happens without a generic upper
        // component.
        TableUtils.invokeAndWaitOnDispatcher(this, () -> {
            GenericUpperComponent upperComponent = GenericTableHelper.getTableUpperComponent(this);
            if (upperComponent != null)
            {
                upperComponent.updateRowElementScopeField(this, TableSaveLoadManager.getScope(this));
                upperComponent.updateRowElementTypesField(this, TableTypesManager.getTableElementTypes(this));
            }
        });
    }

    /**
     * Add the elements to the specified table as rows.
     *
     * @param elements  the elements to add as rows
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void addRowsByElements(Collection<? extends Element> elements)
    {
        // Index -1 appends after the last row.
        insertRowsByElements(elements, -1);
    }

    /**
     * Insert the elements to the specified table as rows with required index.
     *
     * @param elements  elements in collection to insert as rows
     * @param index Index at which elements should be added, 0 based. When -1 it will add elements to the last row
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void insertRowsByElements(Collection<? extends Element> elements, int index)
    {
        // Rows are inserted first, then the table filter is cleared.
        rowManager.insertElements(elements, index);
        TableUtils.clearFilter(this);
    }

    /**
     * Remove the given elements that are in the table scope from the table.
     *
     * @param elements elements which should be removed.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void removeRowsByElements(Collection<? extends Element> elements)
    {
        // The copy keeps the caller's collection unchanged; only elements now in the scope are
        // kept, read under the lock, and nothing is done when none remain.
        Collection<Element> filtered = new ArrayList<Element>(elements);
        synchronized (this)
        {
            filtered.retainAll(scopeElementProvider.getElements());
        }
        if (!filtered.isEmpty())
        {
            runWithSelectionRestore(() -> AdditionalExcludedElementsHandler.removeElementsFromScope(this, filtered, true));
        }
    }

    /**
     * Passes delayed as true; removePendingRows passes false.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void removeRows(Collection<? extends DiagramTableRow> rows)
    {
        removeRowElements(rows, true);
    }

    /**
     * An empty collection does nothing, so no dispatcher call or selection restore happens.
     */
    private void removeRowElements(Collection<? extends DiagramTableRow> rows, boolean delayed)
    {
        if (!rows.isEmpty())
        {
            runWithSelectionRestore(() -> {
                AdditionalExcludedElementsHandler.removeRowElementsFromScope(this, rows, delayed);
            });
        }
    }

    /**
     * Only a DIRTY_SOFT state is flushed; NOT_DIRTY and DIRTY_HARD are left as they are, the
     * latter waiting for a full build.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void flushPendingUpdates()
    {
        if (getBuildState() == DirtyType.DIRTY_SOFT)
        {
            applyPendingUpdates();
            setBuildState(DirtyType.NOT_DIRTY);
        }
    }

    /**
     * Filled by addToUpdateRows and addToRemoveRows; as sets, a row queued twice is handled once.
     */
    private Set<DiagramTableRow> rowsToUpdate = new HashSet<>();
    private Set<DiagramTableRow> rowsToRemove = new HashSet<>();

    /**
     * Runs the queued row updates on the dispatcher thread. Open edits are committed when a model
     * session exists and cancelled otherwise, rows also queued for removal are not updated, and
     * the selection is read before the model refresh and applied again after it. Queued removals
     * run after the dispatcher block, and the method calls itself again when updates were queued
     * meanwhile. Without a table view the queued updates wait for a later call.
     */
    private void applyPendingUpdates()
    {
        TableUtils.invokeAndWaitOnDispatcher(this, () -> {
            MultiplePropertyTable table = getTableView();
            if (table != null && !rowsToUpdate.isEmpty())
            {
                // With a model session open, edits are committed so they can join the session;
                // otherwise they are cancelled.
                if (SessionManager.getInstance().isSessionCreated(Project.getProject(getDiagramElement())))
                {
                    TableUtils.stopEditing(table);
                }
                else
                {
                    TableUtils.cancelEditing(table);
                }
                // Removal wins: a row queued for both update and removal is only removed.
                rowsToUpdate.removeAll(rowsToRemove);
                rowsToUpdate.forEach(DiagramTableRow::update);
                rowsToUpdate.clear();
                // Selection is read after the row updates but before the model refresh, and
                // reapplied after it.
                List<DiagramTableRow> selectedRows = TableSelectionManager.getSelectedRows(table);
                Collection<PropertyColumn> selectedColumns = TableSelectionManager.getSelectedColumns(table);
                table.getMultiplePropertyTableModel().refresh();
                selectCells(selectedRows, selectedColumns);
                TableUtils.updateStateForCommandBarActions(this);
            }
        });
        // Removals run outside the dispatcher block and take their own path through
        // runWithSelectionRestore.
        if (!rowsToRemove.isEmpty())
        {
            removePendingRows();
        }
        // The repeat stops once no view exists or no updates are queued; without a view queued
        // updates stay for a later flush.
        if (getTableView() != null && !rowsToUpdate.isEmpty())
        {
            applyPendingUpdates();
        }
    }

    /**
     * The set is copied and cleared before removal so rows queued during the removal go into the
     * fresh set instead of being lost.
     */
    private void removePendingRows()
    {
        Set<DiagramTableRow> rows = new HashSet<>(rowsToRemove);
        rowsToRemove.clear();

        removeRowElements(rows, false);
    }

    /**
     * With a property table the runnable runs on the dispatcher thread, wrapped so the selection
     * index is restored, and the caller waits; without one it runs on the current thread.
     */
    private void runWithSelectionRestore(Runnable runnable)
    {
        DiagramPropertyTable view = component.getPropertyTable();
        if (view != null)
        {
            TableUtils.invokeAndWaitOnDispatcher(this, () -> {
                TableSelectionManager.restoreSelectionIndex(view, runnable);
            });
        }
        else
        {
            runnable.run();
        }
    }

    /**
     * Outer container returned by getPanel; dispose empties it but keeps the reference.
     */
    private JPanel panel;

    /**
     * Get table as JPanel.
     *
     * @return table as JPanel.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public JPanel getPanel()
    {
        return panel;
    }

    /**
     * Set to null in dispose, which is why the getters here check it before use.
     */
    private DiagramTablePanel component;

    /**
     * Get visual diagram table component (panel with legend and table),
     * or null after the table was disposed.
     *
     * @return visual diagram table component (DiagramTablePanel).
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTablePanel getComponent()
    {
        return component;
    }

    /**
     * Get LegendPanel visual panel.
     *
     * @return LegendPanel visual panel.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public MultiLegendPanel getLegendPanel()
    {
        return getComponent().getLegendPanel();
    }

    /**
     * Get legend width, or 0 if the legend is not visible.
     *
     * @return legend width
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public int getLegendWidth()
    {
        // The minimum width is truncated to an int, so 120.7 becomes 120; a missing or hidden
        // legend gives 0.
        MultiLegendPanel legendPanel = getLegendPanel();
        if (legendPanel != null && legendPanel.isVisible())
        {
            return (int)getLegendPanel().getMinimumSize().getWidth();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Get table view if it was created already.
     *
     * @return property table
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramPropertyTable getTableView()
    {
        // Null both before the property table exists and after dispose.
        if (component != null)
        {
            return component.getPropertyTable();
        }
        return null;
    }

    /**
     * Returns whether table view for this table was created or not.
     *
     * @return true, if table view was created false otherwise.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isPropertyTableCreated()
    {
        return getTableView() != null;
    }

    /**
     * Replaced under the object's monitor on each build and closed under it in dispose.
     */
    private DynamicScopeElementProvider scopeElementProvider;

    /**
     * Retrieves scope element provider for this table
     *
     * @return scope element provider
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public synchronized DynamicScopeElementProvider getScopeElementProvider()
    {
        return scopeElementProvider;
    }

    /**
     * Visible rows are used only when chooseRows picks the view; otherwise rows are computed from
     * the scope elements.
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<? extends DiagramTableRow> getRows()
    {
        return resolveRows(this::getVisibleRows);
    }

    /**
     * Return only roots of table rows.
     * @return list of root rows
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<? extends DiagramTableRow> getRootRows()
    {
        // The view is dereferenced only after chooseRows has seen it created and the state is not
        // DIRTY_HARD.
        return resolveRows(() -> getTableView().getPropertyTableModel().getOriginalProperties());
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<? extends DiagramTableRow> getAllRows()
    {
        // Uses the model's properties with the flag true, the same list runPreservingSelection
        // matches rows against.
        return resolveRows(() -> getTableView().getPropertyTableModel().getProperties(true));
    }

    /**
     * Get visible rows
     *
     * @return list of visible rows.
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<? extends DiagramTableRow> getVisibleRows()
    {
        // Does not go through chooseRows, so it reflects the view even while a hard rebuild is
        // pending, and is empty without a view.
        DiagramPropertyTable table = getTableView();
        if (table != null)
        {
            return (table.getPropertyTableModel().getProperties(false));
        }
        return Collections.emptyList();
    }

    /**
     * The fallback computes rows from the current scope elements.
     */
    private List<? extends DiagramTableRow> resolveRows(Supplier<List<? extends DiagramTableRow>> rowsSupplier)
    {
        return chooseRows(this::computeRowsFromElements, rowsSupplier);
    }

    /**
     * A new row manager builds the rows and its update listener is removed at once so it does not
     * stay attached. The shared scope provider is executed with no monitor and listening disabled,
     * which refreshes the elements it holds.
     */
    private List<DiagramTableRow> computeRowsFromElements()
    {
        TableRowManager manager = createRowManager();
        List<DiagramTableRow> rows = manager.createRows(collectElements(null, false));
        manager.unregisterUpdateListener();
        return rows;

    }

    /**
     * Synchronized so execute and getElements run on the same provider and a concurrent rebuild
     * cannot swap it between the two calls.
     */
    private synchronized Collection<Element> collectElements(@CheckForNull IProgressMonitor monitor, boolean listenerIsEnabled)
    {
        scopeElementProvider.execute(monitor, listenerIsEnabled);
        return scopeElementProvider.getElements();
    }

    /**
     * Chooses rows list based on BuildState.
     * - if there is no property table yet or a hard rebuild is pending, compute rows from the scope elements
     * - otherwise use the supplied actualRowsSupplier, which returns rows with related property values.
     *
     * @param elementRowsSupplier  supplies rows associated with diagram elements
     * @param actualRowsSupplier   supplies rows associated with the build state
     *
     * @return rows from the chosen supplier
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected final List<? extends DiagramTableRow> chooseRows(Supplier<List<? extends DiagramTableRow>> elementRowsSupplier,
                              Supplier<List<? extends DiagramTableRow>> actualRowsSupplier)
    {
        // For example, a pending DIRTY_HARD with a view present still uses the element supplier,
        // and so does any state without a view.
        if (getBuildState() != DirtyType.DIRTY_HARD && isPropertyTableCreated())
        {
            return actualRowsSupplier.get();
        }
        else
        {
            return elementRowsSupplier.get();
        }
    }

    /**
     * A new manager gets the non-empty categories of the diagram type's default command bar
     * actions, after the configurators have adjusted that default manager; the table is then set
     * on all actions.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public ActionsManager configureToolbarActions()
    {
        ActionsManager manager = new ActionsManager(null);
        String id = getSettings().getDiagramTypeId();
        ActionsProvider provider = ActionsProvider.getInstance();
        ActionsManager defaultManager = provider.getDiagramCommandBarActions(id);
        ActionsConfiguratorsManager.getInstance().configureDiagramToolbarAM(id, defaultManager);
        defaultManager.getCategories()
                .stream()
                .filter(cat -> !cat.isEmpty())
                .forEach(manager::addCategory);

        TableUtils.setTableToActions(manager, this);
        return manager;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void addToUpdateRows(List<DiagramTableRow> rows)
    {
        // An empty list leaves the build state unchanged.
        if (!rows.isEmpty())
        {
            rowsToUpdate.addAll(rows);
            setBuildState(DirtyType.DIRTY_SOFT);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void addToRemoveRows(List<DiagramTableRow> rows)
    {
        // An empty list leaves the build state unchanged.
        if (!rows.isEmpty())
        {
            this.rowsToRemove.addAll(rows);
            setBuildState(DirtyType.DIRTY_SOFT);
        }
    }

    /**
     * The previous controller is disposed first; the new one may be null. The used-elements
     * listener is added each time, but duplicates are ignored, so repeated calls keep one copy.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void initController()
    {
        if (controller != null)
        {
            controller.dispose(this);
        }
        controller = getSettings().getTableController();
        if (controller != null)
        {
            controller.init(this);
        }
        addPropertyChangeListener(tableListener);
    }

    /**
     * Added in initController and removed in dispose.
     */
    private PropertyChangeListener tableListener = new UsedElementsChangeListener();
    /**
     * Set only by registerListeners, so it stays null for secondary tables.
     */
    private PropertyChangeListener dslListener;
    private TableEditCheckoutListener elementListener;

    /**
     * Method to clear the content: the elements, the tables, and the table panel.
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void dispose()
    {
        // Set first so a build started afterwards does nothing.
        disposed = true;

        // "CloseTable" is fired before listeners are cleared below, so registered listeners still
        // receive it.
        firePropertyChange("CloseTable", this, null);
        propertyManagers.clear();
        removePropertyChangeListener(tableListener);

        if (controller != null)
        {
            controller.dispose(this);
        }

        Diagram element = getEntityElement();
        if (elementListener != null)
        {
            element.removePropertyChangeListener(elementListener);
        }
        Project project = Project.getProject(element);

        // Registry disposal and DSL listener removal happen only for tables that registered the
        // listener and only while the project is neither closed nor closing.
        if (dslListener != null && !project.isProjectClosed() && !project.isClosing())
        {
            DiagramTableRegistry.getInstance(this).dispose(this);
            project.getDSLManager().removeListener(dslListener);
        }

        // Cleared after "CloseTable" was fired and the table listener removed.
        clearPropertyChangeListeners();
        cache.dispose();

        // Nulling the component makes getTableView, getUpperComponent and getFilterField return
        // null from now on.
        if (component != null)
        {
            component.dispose();
            component = null;
        }
        TableManager.getInstance(project).disposeEntity(element);
        DiagramTableRendererFactoryService factoryService = DiagramTableRendererFactoryService.forProject(project);
        if (factoryService != null)
        {
            factoryService.removeFactory(element);
        }

        TableElementFilterCache.removeFilters(element);
        smartListeners.values().forEach(SmartPropertyChangeListener::dispose);
        smartListeners.clear();

        // The row manager's listener is removed and the provider closed near the end, the provider
        // under the same lock as its other accessors; the superclass is disposed last.
        panel.removeAll();
        rowManager.unregisterUpdateListener();
        synchronized (this)
        {
            scopeElementProvider.close();
        }
        super.dispose();
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isDisposed()
    {
        return disposed;
    }

    /**
     * Insert column to the specific position if column wasn't added yet.
     * When {@code hide} is {@code true}, the column, identified by {@code columnId}, is also added to the hidden columns.
     *
     * @param columnId identifier of inserted column
     * @param hide set column as hidden
     * @param index to insert specific column
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void insertColumn(String columnId, boolean hide, int index)
    {
        // An id already present is left where it is. An index within the list inserts there, a
        // larger one appends: with [a, b], index 1 gives [a, x, b] and index 5 gives [a, b, x]. A
        // negative index reaches List.add and throws IndexOutOfBoundsException.
        List<String> ids = getColumnIds();
        if (!ids.contains(columnId))
        {
            boolean sessionCreated = ColumnHelper.createSession(this, TablesResources.getString("SET_COLUMNS"));
            if (ids.size() > index)
            {
                ids.add(index, columnId);
            }
            else
            {
                ids.add(columnId);
            }
            TableSaveLoadManager.saveColumnOrderingIds(this, ids);
            if (hide)
            {
                List<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(getDiagramElement());
                // An empty stored list is replaced by a new singleton list rather than appended
                // to.
                if (hiddenColumns.isEmpty())
                {
                    TableSaveLoadManager.saveHideColumnsValues(this, Collections.<String>singletonList(columnId));
                }
                else
                {
                    hiddenColumns.add(columnId);
                    TableSaveLoadManager.saveHideColumnsValues(this, hiddenColumns);
                }
            }
            // The session is closed with the flag its own createSession returned.
            ColumnHelper.closeSession(this, sessionCreated);
        }
    }

    /**
     * Add column to the end of columns list, moving it there if it was already present.
     * When {@code hide} is {@code true}, the column, identified by {@code columnId}, is also added to the hidden columns.
     *
     * @param columnId identifier of added column
     * @param hide set column as hidden
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void addColumn(String columnId, boolean hide)
    {
        // Starts from getColumns, which can hold setting defaults, so the id moves to the end. For
        // [a, x, b], setColumns([a, b]) also drops x from the hidden columns, and insertColumn
        // then appends x, hiding it again only when hide is true.
        List<String> columns = getColumns();
        if (columns.removeIf(columnId::equals))
        {
            setColumns(columns);
        }
        insertColumn(columnId, hide, getColumnIds().size());
    }

    /**
     * Set columns for table.
     * It saves the new column ordering.
     *
     * @param columns  the list of column IDs
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setColumns(List<String> columns)
    {
        // Saves when the order differs or nothing is saved yet. Ids dropped from the order are
        // removed from the hidden columns: ids [a, b, c], hidden [c], new [a, b] saves hidden []
        // and then the order [a, b].
        List<String> ids = getColumnIds();
        if (!Utilities.isEqual(ids, columns) || TableSaveLoadManager.getColumnOrderingIds(getDiagramElement()).isEmpty())
        {
            boolean sessionCreated = ColumnHelper.createSession(this, TablesResources.getString("SET_COLUMNS"));
            if (!columns.containsAll(ids))
            {
                Collection<String> droppedColumns = new ArrayList<>(ids);
                droppedColumns.removeAll(columns);
                List<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(getDiagramElement());
                int hiddenColumnsOldSize = hiddenColumns.size();
                hiddenColumns.removeAll(droppedColumns);
                if (hiddenColumns.size() < hiddenColumnsOldSize)
                {
                    TableSaveLoadManager.saveHideColumnsValues(this, hiddenColumns);
                }
            }
            TableSaveLoadManager.saveColumnOrderingIds(this, columns);
            ColumnHelper.closeSession(this, sessionCreated);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setColumnsAndHideNew(List<String> columns)
    {
        // Ids new in columns are added to the hidden columns before setColumns saves the order:
        // ids [a, b], columns [a, b, c] saves hidden [c] and the order [a, b, c]. setColumns
        // requests its own session inside this one, and each is closed with its own flag.
        List<String> ids = getColumnIds();
        if (!Utilities.isEqual(ids, columns))
        {
            boolean sessionCreated = ColumnHelper.createSession(this, TablesResources.getString("SET_COLUMNS"));
            if (!ids.containsAll(columns))
            {
                Collection<String> addHiddenColumns = new ArrayList<>(columns);
                addHiddenColumns.removeAll(ids);
                List<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(getDiagramElement());
                int hiddenColumnsOldSize = hiddenColumns.size();
                if (hiddenColumns.isEmpty())
                {
                    // An empty stored list is replaced with a new ArrayList before adding.
                    hiddenColumns = new ArrayList<>();
                }
                hiddenColumns.addAll(addHiddenColumns);
                if (hiddenColumns.size() > hiddenColumnsOldSize)
                {
                    TableSaveLoadManager.saveHideColumnsValues(this, hiddenColumns);
                }
            }
            setColumns(columns);
            ColumnHelper.closeSession(this, sessionCreated);
        }
    }

    /**
     * Remove specific column from table.
     * Specific id is removed from the column ordering and the hidden columns.
     *
     * @param columnId column id to remove
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void removeColumn(String columnId)
    {
        // Does nothing when the id is absent; removeIf drops every copy from both the ordering and
        // the hidden columns.
        List<String> ids = getColumnIds();
        if (ids.removeIf(columnId::equals))
        {
            boolean sessionCreated = ColumnHelper.createSession(this, TablesResources.getString("SET_COLUMNS"));
            List<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(getDiagramElement());
            if (hiddenColumns.removeIf(columnId::equals))
            {
                TableSaveLoadManager.saveHideColumnsValues(this, hiddenColumns);
            }
            TableSaveLoadManager.saveColumnOrderingIds(this, ids);
            ColumnHelper.closeSession(this, sessionCreated);
        }
    }

    /**
     * If no columns ordering obtained from diagram, use the created table to get column ids.
     * If table was not created by that moment, get default ids using settings.
     *
     * @return column ids
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<String> getColumns()
    {
        // Falls back to the view's column ids, or without a view to the setting defaults.
        // getColumnIds has no setting fallback and can return an empty list.
        List<String> ids = new ArrayList<>(TableSaveLoadManager.getColumnOrderingIds(getDiagramElement()));
        if (ids.isEmpty())
        {
            if (isPropertyTableCreated())
            {
                ids = TableUtils.getColumnIds(this);
            }
            else
            {
                PropertyColumn[] columns = getSettings().getPropertyColumns(this, ids);
                for (PropertyColumn column : columns)
                {
                    ids.add(column.getId());
                }
            }
        }
        return ids;
    }

    /**
     * With no saved order and no view this returns an empty list, so insertColumn on an unbuilt
     * table saves an order holding only the new column.
     */
    private List<String> getColumnIds()
    {
        List<String> ids = new ArrayList<>(TableSaveLoadManager.getColumnOrderingIds(getDiagramElement()));
        if (ids.isEmpty())
        {
            if (isPropertyTableCreated())
            {
                ids = TableUtils.getColumnIds(this);
            }
        }
        return ids;
    }

    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public QuickTableFilterField getFilterField()
    {
        QuickTableFilterField result = null;
        if (component != null)
        {
            result = component.getQuickFilterField();
        }
        return result;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isWindowClosed()
    {
        // True when no presentation element is found or the project has no window open for it.
        DiagramPresentationElement diagram = TableManager.getDiagram(this);
        if (diagram != null)
        {
            return Project.getProject(getDiagramElement()).getProjectDiagramWindowsManager().getWindow(diagram) == null;
        }
        return true;
    }

    /**
     * Get table options manager.
     *
     * @return table options manager
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableOptionsManager getOptionsManager()
    {
        return optionsManager;
    }

    /**
     * Return table controller associated with this table. Controller is obtained using table
     * settings registered for used diagram type.
     *
     * @return table controller, can be <code>null</code>
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableController getController()
    {
        return controller;
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void build()
    {
        // Builds with a monitor adapted from the default empty progress status.
        build(ProgressMonitorAdapter.toProgressMonitor(EmptyProgressStatus.getDefault()));
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void build(IProgressMonitor progressMonitor)
    {
        // Ignored while building or after dispose. The cache is cleared and the scope provider and
        // row manager are replaced before the rows, since rebuildRows reads both. A cancelled
        // build keeps the previous dirty state so a later build retries, and the finally clears
        // the flag even when a step throws.
        if (!building && !disposed)
        {
            building = true;
            try
            {
                cache.clear();
                rebuildScopeElementProvider();
                rebuildRowManager();
                rebuildRows(progressMonitor);
                if (!progressMonitor.isCanceled())
                {
                    setBuildState(DirtyType.NOT_DIRTY);
                }
            }
            finally
            {
                building = false;
            }
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void requestRebuild()
    {
        // DIRTY_HARD makes chooseRows compute rows from the scope elements until a build
        // completes.
        setBuildState(DirtyType.DIRTY_HARD);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isBuilding()
    {
        return building;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected BuildEntityPropertyChangeHandler createEntityPropertyChangeHandler()
    {
        return new TableBuildEntityPropertyChangeHandler(this);
    }

    /**
     * Sets the selection in the table to the given rows.
     * Empty collection passed to this method will deselect all rows.
     *
     * @param rows rows to select
     */
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void selectRows(List<DiagramTableRow> rows)
    {
        // An empty column list selects whole rows.
        selectCells(rows, Collections.emptyList());
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void selectCells(Collection<DiagramTableRow> rows, Collection<PropertyColumn> columns)
    {
        MultiplePropertyTable view = getTableView();
        if (view != null)
        {
            if (columns.isEmpty())
            {
                // Whole-row selection by row objects; column indices are only needed for cell
                // selection.
                view.setSelectedRows(rows.toArray(new DiagramTableRow[0]));
            }
            else
            {
                // Rows and columns are turned into view indices, then the grid of those cells is
                // selected.
                List<Integer> rowIndices = rows.stream()
                        .map(r -> TableUtils.getIndexByRow(view, r))
                        .collect(Collectors.toList());
                List<Integer> columnIndices = columns.stream()
                        .map(c -> ColumnHelper.getColumnIndex(view, c.getId()))
                        .collect(Collectors.toList());
                TableSelectionManager.setSelectedCells(view, rowIndices, columnIndices);
            }
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public List<com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class> getLegends()
    {
        Diagram diagram = getDiagramElement();
        // The stereotype value list is returned as a raw, unchecked list.
        List legends = StereotypesHelper.getStereotypePropertyValue(diagram,
                MagicDrawProfile.getInstance(diagram).getDiagramTable(), "legends");
        return legends;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableRowManager getRowManager()
    {
        return rowManager;
    }

    /**
     * Returns {@code true} if this is the {@code primary} table.
     *
     * @return true if table is primary, false otherwise
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isPrimary()
    {
        return primary;
    }

    /**
     * Counts open build locks; canBuild is true only at 0. Two setCanBuild(false) calls and one
     * setCanBuild(true) leave 1, so the table cannot build; an extra true at 0 gives -1, which is
     * set back to 0.
     */
    private AtomicInteger buildLockCount = new AtomicInteger(0);
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setCanBuild(boolean canBuild)
    {
        if (canBuild)
        {
            int count = buildLockCount.decrementAndGet();
            count = count < 0 ? 0 : count;
            buildLockCount.set(count);
        }
        else
        {
            buildLockCount.incrementAndGet();
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void resetBuildLocks()
    {
        // Drops all locks at once, whatever the count was.
        buildLockCount.set(0);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean canBuild()
    {
        return buildLockCount.get() == 0;
    }

    @CheckForNull
    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable getPropertyTable()
    {
        // Returns the same view as getTableView.
        return getTableView();
    }
}
