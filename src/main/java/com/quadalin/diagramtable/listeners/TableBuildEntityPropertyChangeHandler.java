/*
 * Decides how a diagram table entity reacts to a batch of changes to its stored settings. If the
 * table is already hard-dirty, or any changed name is in the full-rebuild set, the table is marked
 * for a full rebuild. Otherwise the changes are applied in place and the table's current build
 * state is returned. The order is: excluded elements and row order first, then view settings on
 * the dispatcher (waiting for them), then legend validators. After events are handled, an active
 * table also flushes its pending updates and schedules a description refresh on the Swing event
 * thread.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.filtering.FilteringUtils;
import com.quadalin.diagramtable.sorting.SortingUtils;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.DiagramPropertyTable;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTablePanel;
import com.quadalin.diagramtableimpl.DiagramTableRegistry;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.generictable.GenericTableHelper;
import com.quadalin.generictable.GenericUpperComponent;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEntityPropertyChangeHandlerImpl;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.magicdraw.ui.diagrams.scope.DynamicScopeElementProvider;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.utils.Utilities;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableBuildEntityPropertyChangeHandler extends BuildEntityPropertyChangeHandlerImpl
{
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableBuildEntityPropertyChangeHandler(BuildEnabledEntity buildEntity)
    {
        super(buildEntity);
        // Tag attributes of both the diagram-table and the instance-table stereotypes, taken from
        // the profile of the entity's element, are registered as entity tags.
        MagicDrawProfile prof = MagicDrawProfile.getInstance(buildEntity.getEntityElement());
        addEntityTags(prof.getDiagramTable().getAttribute());
        addEntityTags(prof.getInstanceTable().getAttribute());
    }


	/**
	 * The hard-dirty check runs before requiresFullRebuild, and on DIRTY_HARD none of the in-place
	 * updates run. Example: a batch changing "sort" and "query" returns DIRTY_HARD, and the sort
	 * is not applied here.
	 */
	@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
    protected DirtyType updateEntityState(Collection<PropertyChangeEvent> events)
    {
        DiagramTableImpl dtable = getTableEntity();
        Collection<String> updated = getUpdatedPropertyNames(events);

        if(DirtyType.DIRTY_HARD.equals(dtable.getBuildState()) || requiresFullRebuild(updated))
        {
            return DirtyType.DIRTY_HARD;
        }
        updateScopeAndElements(dtable, events);
        // The settings are applied through the dispatcher, and legend validation below starts only
        // after that call returns.
        Utilities.invokeAndWaitOnDispatcher(() ->applyTableSettings(dtable, updated));
        updateLegends(dtable, updated);
        return dtable.getBuildState();
    }

    /**
     * Only "legends" causes work: the validators of the table's project are renewed and then
     * revalidated. This is separate from the legend redraw done in applyTableSettings.
     */
    private static void updateLegends(Table dtable, Collection<String> updated)
    {
        for(String propertyName : updated)
        {
            switch(propertyName)
            {
                case "legends":
                    AdornmentValidationManager manager = AdornmentValidationManager.getInstance(Project.getProject(dtable.getDiagramElement()));
                    manager.renewValidators();
                    manager.revalidate();
                    break;
            }
        }
    }

    /**
     * Returns true if any name matches a listed case. The cases have no break, but each one only
     * sets the flag, so falling through changes nothing and scanning continues to the end.
     */
    private static boolean requiresFullRebuild(Collection<String> properties)
    {
        boolean full = false;
        for(String property : properties)
        {
            switch(property)
            {
                case "Many classes updated":
                case "columnElements":
                case "customColumns":
                case "showElementNumber":
                case "options":
                case "scope":
                case "classifiers":
                case "rowElementType":
                case "typesIncludeSubtypes":
                case "query":
                    full=true;
            }
        }
        return full;
    }

    //updates additional and excluded elements and also rows order
    private static void updateScopeAndElements(DiagramTableImpl dtable, Collection<PropertyChangeEvent> events)
    {
        // Scans all events once, setting flags for order or row-element changes and for additional
        // elements, and collecting excludedElements events in arrival order.
        boolean additional = false, reorder = false;
        List<PropertyChangeEvent> excluded = null;
        for (PropertyChangeEvent event : events)
        {
            switch (event.getPropertyName())
            {
                case "rowsOrder" :
                case "rowElements" :
                    reorder = true;
                    break;
                case "additionalElements":
                    additional = true;
                    break;
                case "excludedElements":
                    if(excluded == null)
                    {
                        excluded = new ArrayList<>(1);
                    }
                    // The excludedElements case falls into default, which only breaks, so no other
                    // handling is triggered.
                    excluded.add(event);
                default:
                    break;
            }
        }
        DynamicScopeElementProvider scopeProv = dtable.getScopeElementProvider();
        // The excluded changes are passed before any resorting; when no excludedElements event was
        // seen, null is passed.
        updateExcluded(excluded, scopeProv);
        // Additional elements take priority. When both additional elements and order change,
        // the reorder branch does not run.
        if(additional)
        {
            dtable.getRowManager().sortRows();
            scopeProv.updateAdditionalBySettings();
        }
        else if(reorder)
        {
            dtable.getRowManager().sortRows();
        }
    }

    /**
     * Maps each changed setting name to a targeted view update; unknown names fall to default and
     * do nothing, and a name listed twice runs its update twice.
     */
    private static void applyTableSettings(DiagramTableImpl tableEntity, Collection<String> updatedProps)
    {
        for (String propertyName : updatedProps)
        {
            switch (propertyName)
            {
                case "rowFilters":
                    //update filters
                    FilteringUtils.updateAllFilters(tableEntity);
                    break;
                case "sort":
                    //update sorting definition
                    SortingUtils.sortTable(tableEntity);
                    break;
                case "hideColumns":
                    //update hidden columns
                    ColumnHelper.updateColumns(tableEntity);
                    TableUtils.resizeColumns(tableEntity);
                    break;
                case "expandedRows":
                    // This table's entry is removed from the registry's expanded nodes before
                    // restoreExpandedState runs, so the previously held entry is not what gets
                    // restored.
                    DiagramTableRegistry.getInstance(tableEntity).getExpandedNodes().remove(tableEntity);
                    TableRowState.restoreExpandedState(tableEntity);
                    TableUtils.resizeColumns(tableEntity);
                    break;
                case "columnIds":
                    // The cache is cleared before the columns are rebuilt, so cached data built
                    // for the old column ids is not reused.
                    tableEntity.getCache().clear();
                    ColumnHelper.updateColumns(tableEntity);
                    TableUtils.resizeColumns(tableEntity);
                    break;
                case "columnWidth":
                    TableUtils.resizeColumns(tableEntity);
                    break;
                case "showScopeAsRoot":
                case "displayMode":
                    // Both names refresh the property table and then also redraw the legends,
                    // through the fall-through.
                    tableEntity.refreshPropertyTable();
                    //fall through
                case "legends" :
                    //update legends
                    TableUtils.updateTableLegends(tableEntity);
                    break;
                case "showFullPath" :
                    // The cache is cleared so repainted cells are not served values built under
                    // the previous path setting; the repaint is skipped when there is no table
                    // view.
                    tableEntity.getCache().clear();
                    TableUtils.updateStateForCommandBarActions(tableEntity);
                    MultiplePropertyTable table = tableEntity.getTableView();
                    if(table != null)
                    {
                        table.repaint();
                    }
                    break;
                case "showScope" :
                    updateScopePanel(tableEntity);
                    break;
                case "showFilter":
                    updateFilterPanel(tableEntity);
                    break;
                case "showElementType":
                    updateElementTypePanel(tableEntity);
                    break;
                case "showDetailedColumnName" :
                case "showUnitsOnColumn":
                    TableUtils.refreshColumnNames(tableEntity);
                    break;
                case "descriptionArea" :
                    tableEntity.getComponent().updateDescription();
                    break;
                case "wrapText":
                    // Cached wrap state is reset before the heights are recalculated, because row
                    // heights depend on whether the text wraps.
                    TableCache.resetWrapText(tableEntity);
                    recalculateRowHeights(tableEntity);
                    break;
                case "limitRowHeight" :
                    // The height limit is updated on the property table, if it exists, before the
                    // heights are recalculated. This is the last case, so falling into default has
                    // no effect.
                    DiagramPropertyTable diagramPropertyTable = tableEntity.getComponent().getPropertyTable();
                    if (diagramPropertyTable != null)
                    {
                        diagramPropertyTable.updateLimitRowHeight();
                    }
                    recalculateRowHeights(tableEntity);
                default:
            }
        }
    }

    /**
     * Recalculates row heights.
     */
    private static void recalculateRowHeights(DiagramTableImpl tableEntity)
    {
        // Cached heights are always reset; the recalculation happens only when the component has a
        // property table.
        TableCache.resetRowHeights(tableEntity);
        DiagramPropertyTable diagramPropertyTable = tableEntity.getComponent().getPropertyTable();
        if (diagramPropertyTable != null)
        {
            diagramPropertyTable.calculateRowHeights();
        }
    }

    /**
     * Each panel helper does nothing when the table has no upper component. Otherwise it sets the
     * panel's visibility from the stored setting for the table's diagram.
     */
    private static void updateFilterPanel(Table dtable)
    {
    	GenericUpperComponent component = GenericTableHelper.getTableUpperComponent(dtable);
    	if( component != null)
    	{
    		component.setShowFilterPanel(dtable.getSettings().isShowFilter(dtable.getDiagramElement()));
    	}
	}
    
    private static void updateScopePanel(Table dtable)
    {
    	GenericUpperComponent component = GenericTableHelper.getTableUpperComponent(dtable);
    	if( component != null)
    	{
    		component.setShowScopePanel(dtable.getSettings().isShowScope(dtable.getDiagramElement()));
    	}
	}

    private static void updateElementTypePanel(Table dtable)
    {
        GenericUpperComponent component = GenericTableHelper.getTableUpperComponent(dtable);
        if( component != null)
        {
            component.setShowElementTypePanel(dtable.getSettings().isShowElementType(dtable.getDiagramElement()));
        }
    }


    /**
     * The entity passed to the constructor must be a DiagramTableImpl; any other type makes this
     * cast, and every method built on it, throw ClassCastException.
     */
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableImpl getTableEntity()
    {
        return (DiagramTableImpl) super.getBuildEntity();
    }

    @Override
	@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
    protected void handleReceivedEvents()
    {
        // Base handling runs first. Then, only for a non-null active table, pending updates are
        // flushed at once and the description refresh is queued to run later on the event thread.
        super.handleReceivedEvents();
        DiagramTableImpl dtable = getTableEntity();
        if (dtable != null && dtable.isActive())
        {
            dtable.flushPendingUpdates();
            SwingUtilities.invokeLater(() -> refreshLayout(dtable));
        }
    }

    private static void refreshLayout(DiagramTableImpl dtable)
    {
        DiagramTablePanel panel = dtable.getComponent();
        if (panel != null)
        {
            panel.refreshDescription();
        }
    }

    /**
     * Returns the same cast entity as getTableEntity, so callers of the base type see the table.
     */
    @Override
	@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
    public BuildEnabledEntity getBuildEntity()
    {
        return getTableEntity();
    }
}
