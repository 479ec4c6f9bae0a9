/*
 * Declares what a table type must supply: how its diagrams are identified, named and shown with
 * icons, which profiles, plugins and features it needs, how a new diagram is set up, how rows and
 * columns are built, and which optional parts it adds (hierarchy provider, controller, upper
 * component, filters, drop listener, reports and configurators). Methods marked @CheckForNull may
 * return null, and callers must handle that. The same settings object goes along with its tables:
 * TableUtils looks up the toolbar actions by it, and TableTypesManager takes it together with the
 * diagram.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.filtering.DiagramTableFilter;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.core.Feature;
import com.quadalin.magicdraw.grouping.HierarchyModelProvider;
import com.quadalin.magicdraw.plugins.RequiredPluginInfo;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.utils.Factory;

import java.awt.dnd.DropTargetListener;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * The configuration of one table type: its diagram type, names, icons, columns, rows, scope
 * listeners, upper component, filters, actions and the per-diagram visibility of its panels.
 *
 * @param <R> the rows of the tables of this type
 */
public interface TableSettings<R extends DiagramTableRow>
{
    String getDiagramTypeId();

    String getDiagramsCategory();

    String getHelpID();

    @CheckForNull
    String getDiagramTypeHumanName();

    @CheckForNull
    String getPluralDiagramTypeHumanName();

    @CheckForNull
    String getAbbreviation();

    boolean isCreatable();

    URL getGIFIconURL();

    ResizableIcon getSVGIcon();

    /**
     * May be null, so callers must check before reading the file names.
     */
    @CheckForNull
    String[] getProfileFileNames();

    @CheckForNull
    RequiredPluginInfo getRequiredPlugin();

    Collection<Feature> getRequiredFeatures();

    /**
     * @return the stereotypes applied to new diagrams of this type, never null.
     */
    DiagramStereotype[] getDiagramStereotypes();

    /**
     * The owner may be null, and implementations must accept a diagram that has no owning
     * namespace.
     */
    void configureNewDiagram(Diagram diagram, @CheckForNull Namespace owner);

    /**
     * @return the row of the given element in the given table.
     */
    R createRow(Element element, Table table);

    /**
     * @param columnOrdering the saved column ids, empty when none are saved
     * @return the columns of the table, in the saved order where one is given
     */
    PropertyColumn[] getPropertyColumns(Table table, List<String> columnOrdering);

    /**
     * The answer is given for each pair of columns, the one being moved and the one at its target
     * place, so a type can allow some moves and refuse others.
     */
    boolean canMoveColumn(PropertyColumn from, PropertyColumn to);

    /**
     * @return the ids of the columns a new table of the type hides
     */
    Collection<String> getDefaultHiddenColumnIds();

    /**
     * This factory makes a table's hierarchy model provider from the table; the type may return no
     * factory at all.
     */
    @CheckForNull
    Factory<HierarchyModelProvider, Table> getHierarchyModelProviderFactory();

    /**
     * The flag picks one of two sets of listener configurations, depending on whether the table
     * shows its rows as a hierarchy.
     */
    Collection<SmartListenerConfig> getScopeConfigurations(boolean hierarchy);

    @CheckForNull
    TableController getTableController();

    @CheckForNull
    TableUpperComponent createUpperComponent(Table table);

    @CheckForNull
    List<DiagramTableFilter> getFilters();

    @CheckForNull
    DropTargetListener createDropDiagramListener(Table table);

    boolean isQuickFilterVisible();

    int getClickCountForEdit();

    boolean isShowTextInToolbar();

    /**
     * The three visibility questions take the diagram, so two tables of the same type can show or
     * hide these panels differently.
     */
    boolean isShowFilter(Diagram diagram);

    boolean isShowScope(Diagram diagram);

    boolean isShowElementType(Diagram diagram);

    /**
     * @return the reports offered for the tables of this type, each {report category, report
     * name}, or null
     */
    @CheckForNull
    List<String[]> getReportsData();

    @CheckForNull
    DTConfigurator getTableToolbarConfigurator();

    @CheckForNull
    DTConfigurator getTableShortcutConfigurator();

    @CheckForNull
    DTContextConfigurator getTableContextConfigurator();

    @CheckForNull
    DTColumnsContextConfigurator getTableColumnsContextConfigurator();
}
