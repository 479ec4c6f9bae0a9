// Stand-in for the host modelling tool's API (generic table plug-in): the settings of a generic table type, made from the type's data.
package com.quadalin.generictable;

import com.quadalin.diagramtable.DTColumnsContextConfigurator;
import com.quadalin.diagramtable.DTConfigurator;
import com.quadalin.diagramtable.DTContextConfigurator;
import com.quadalin.diagramtable.DiagramStereotype;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableController;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableUpperComponent;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.columns.NumberColumn;
import com.quadalin.diagramtable.filtering.DiagramTableFilter;
import com.quadalin.diagramtable.providers.tabledescription.TableDescriptionProvidersRegistry;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.instancetable.InstanceTableGrouping;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.core.Feature;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.grouping.ElementGrouping;
import com.quadalin.magicdraw.grouping.HierarchyModelProvider;
import com.quadalin.magicdraw.plugins.RequiredPluginInfo;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.quadalin.utils.Factory;

import java.awt.dnd.DropTargetListener;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.CheckForNull;

// A table type shows the elements of its element types (names of metaclasses, classifiers or
// stereotypes) with its columns; besides these, a table offers the element properties name, owner,
// type and classifier (hidden at first) and the tags of its stereotype types. A tree display groups
// the rows by ownership, that of an instance table (InstanceTable stereotype applied) by instance nesting.
public class GenericTableSettings implements TableSettings<DiagramTableRow>
{
    private static final List<String> ELEMENT_PROPERTIES = List.of("name", "owner", "type", "classifier");
    // Elements standing for metaclasses, by name, shared by all tables.
    private static final Map<String, Class> METACLASSES = new ConcurrentHashMap<>();

    static
    {
        // the generic table plug-in describes its tables by the documentation of their diagram
        TableDescriptionProvidersRegistry.getInstance().addProvider(table -> table.getSettings() instanceof GenericTableSettings
                ? table.getDiagramElement().getDocumentation() : null);
    }
    private final String diagramTypeId;
    @CheckForNull
    private final String humanName;
    @CheckForNull
    private final String abbreviation;
    @CheckForNull
    private final String stereotypeName;
    private final List<String> elementTypes;
    private final List<String> columnIds;

    // columnIds: the columns new tables show, in order; none gives the name column
    public GenericTableSettings(String diagramTypeId, @CheckForNull String humanName, @CheckForNull String abbreviation,
            @CheckForNull String stereotypeName, List<String> elementTypes, List<String> columnIds)
    {
        this.diagramTypeId = diagramTypeId;
        this.humanName = humanName;
        this.abbreviation = abbreviation;
        this.stereotypeName = stereotypeName;
        this.elementTypes = List.copyOf(elementTypes);
        this.columnIds = columnIds.isEmpty() ? List.of(GenericTableManager.getColumnIDByPropertyName("name")) : List.copyOf(columnIds);
    }

    @Override
    public String getDiagramTypeId()
    {
        return diagramTypeId;
    }

    @Override
    public String getDiagramsCategory()
    {
        return "Tables";
    }

    @Override
    public String getHelpID()
    {
        return "Generic+Table";
    }

    @CheckForNull
    @Override
    public String getDiagramTypeHumanName()
    {
        return humanName;
    }

    @CheckForNull
    @Override
    public String getPluralDiagramTypeHumanName()
    {
        return humanName == null ? null : humanName + "s";
    }

    @CheckForNull
    @Override
    public String getAbbreviation()
    {
        return abbreviation;
    }

    @Override
    public boolean isCreatable()
    {
        return true;
    }

    // No icon file comes with the stand-in.
    @Override
    public URL getGIFIconURL()
    {
        return null;
    }

    @Override
    public ResizableIcon getSVGIcon()
    {
        return null;
    }

    @CheckForNull
    @Override
    public String[] getProfileFileNames()
    {
        return null;
    }

    @CheckForNull
    @Override
    public RequiredPluginInfo getRequiredPlugin()
    {
        return null;
    }

    @Override
    public Collection<Feature> getRequiredFeatures()
    {
        return List.of();
    }

    @Override
    public DiagramStereotype[] getDiagramStereotypes()
    {
        return stereotypeName == null ? new DiagramStereotype[0]
                : new DiagramStereotype[] {new DiagramStereotype(stereotypeName, MagicDrawProfile.PROFILE_NAME)};
    }

    // Saves the type's element types (as found in the project, else as metaclass elements) and columns in the new diagram.
    @Override
    public void configureNewDiagram(Diagram diagram, @CheckForNull Namespace owner)
    {
        Project project = Project.getProject(owner != null ? owner : diagram);
        List<Element> types = new ArrayList<>();
        for (String name : elementTypes)
        {
            Element type = project == null ? null : find(project.getPrimaryModel(), name);
            types.add(type != null ? type : METACLASSES.computeIfAbsent(name, n -> {
                Class metaclass = new Class();
                metaclass.setName(n);
                return metaclass;
            }));
        }
        TableSaveLoadManager.setTagValue(diagram, "rowElementType", types);
        TableSaveLoadManager.setTagValue(diagram, "columnIds", columnIds);
    }

    // A stereotype, else the first classifier, of that name in the model, or null.
    @CheckForNull
    private static Element find(Element root, String name)
    {
        Element classifier = null;
        Deque<Element> queue = new ArrayDeque<>(List.of(root));
        while (!queue.isEmpty())
        {
            Element e = queue.poll();
            if (e instanceof Classifier && name.equals(((Classifier) e).getName()))
            {
                if (e instanceof Stereotype)
                {
                    return e;
                }
                classifier = classifier == null ? e : classifier;
            }
            queue.addAll(e.getOwnedElement());
        }
        return classifier;
    }

    @Override
    public DiagramTableRow createRow(Element element, Table table)
    {
        return new DiagramTableRow(element, table, true);
    }

    // The saved columns, then the type's columns, the element properties and the tags of the stereotype types.
    @Override
    public PropertyColumn[] getPropertyColumns(Table table, List<String> columnOrdering)
    {
        Set<String> ids = new LinkedHashSet<>(columnOrdering);
        ids.addAll(columnIds);
        ELEMENT_PROPERTIES.forEach(p -> ids.add(GenericTableManager.getColumnIDByPropertyName(p)));
        for (Element type : GenericTableManager.getTableElementTypes(table.getDiagramElement()))
        {
            if (type instanceof Stereotype)
            {
                for (Property tag : ((Stereotype) type).getAttribute())
                {
                    ids.add(QPropertiesHelper.getQPropertyName(QPropertiesHelper.getStereotypeTagPropertyID((Stereotype) type, tag, true),
                            "stereotypeTags"));
                }
            }
        }
        Project project = Project.getProject(table.getDiagramElement());
        List<PropertyColumn> columns = new ArrayList<>();
        for (String id : ids)
        {
            if (NumberColumn.isNumberColumn(id))
            {
                // the table model adds the row-number column itself
                continue;
            }
            Property feature = InstanceTableHelper.isInstanceColumnID(id) ? InstanceTableHelper.toProperty(project, id) : null;
            String name = feature != null ? feature.getName() : QPropertiesHelper.getRealPropertyName(id);
            columns.add(new DiagramTableColumn(id, name.isEmpty() ? id : Character.toUpperCase(name.charAt(0)) + name.substring(1)));
        }
        return columns.toArray(new PropertyColumn[0]);
    }

    // The row-number column stays first: it does not move, nor does another column take its place.
    @Override
    public boolean canMoveColumn(PropertyColumn from, PropertyColumn to)
    {
        return !NumberColumn.isNumberColumn(from.getId()) && !NumberColumn.isNumberColumn(to.getId());
    }

    // The element properties that are not columns of the type.
    @Override
    public Collection<String> getDefaultHiddenColumnIds()
    {
        List<String> hidden = new ArrayList<>();
        ELEMENT_PROPERTIES.stream().map(GenericTableManager::getColumnIDByPropertyName).filter(id -> !columnIds.contains(id))
                .forEach(hidden::add);
        return hidden;
    }

    @Override
    public Factory<HierarchyModelProvider, Table> getHierarchyModelProviderFactory()
    {
        return table -> InstanceTableHelper.isInstanceTable(table.getDiagramElement()) ? new InstanceTableGrouping(table)
                : new ElementGrouping(Project.getProject(table.getDiagramElement()));
    }

    // The scope follows owned elements and applied stereotypes, in a tree at every depth.
    @Override
    public Collection<SmartListenerConfig> getScopeConfigurations(boolean hierarchy)
    {
        SmartListenerConfig config = new SmartListenerConfig().listenTo("ownedElement").listenTo("appliedStereotype");
        if (hierarchy)
        {
            config.listenToNested().listenTo("ownedElement").listenTo("appliedStereotype");
        }
        return List.of(config);
    }

    @CheckForNull
    @Override
    public TableController getTableController()
    {
        return null;
    }

    @Override
    public TableUpperComponent createUpperComponent(Table table)
    {
        return new GenericUpperComponent(table);
    }

    @CheckForNull
    @Override
    public List<DiagramTableFilter> getFilters()
    {
        return null;
    }

    @CheckForNull
    @Override
    public DropTargetListener createDropDiagramListener(Table table)
    {
        return new GenericTableDropListener(table);
    }

    @Override
    public boolean isQuickFilterVisible()
    {
        return true;
    }

    @Override
    public int getClickCountForEdit()
    {
        return 2;
    }

    @Override
    public boolean isShowTextInToolbar()
    {
        return false;
    }

    @Override
    public boolean isShowFilter(Diagram diagram)
    {
        return TableSaveLoadManager.getBoolean(diagram, "showFilter", true);
    }

    @Override
    public boolean isShowScope(Diagram diagram)
    {
        return TableSaveLoadManager.getBoolean(diagram, "showScope", true);
    }

    @Override
    public boolean isShowElementType(Diagram diagram)
    {
        return TableSaveLoadManager.getBoolean(diagram, "showElementType", true);
    }

    @CheckForNull
    @Override
    public List<String[]> getReportsData()
    {
        return null;
    }

    @CheckForNull
    @Override
    public DTConfigurator getTableToolbarConfigurator()
    {
        return null;
    }

    @CheckForNull
    @Override
    public DTConfigurator getTableShortcutConfigurator()
    {
        return null;
    }

    @CheckForNull
    @Override
    public DTContextConfigurator getTableContextConfigurator()
    {
        return null;
    }

    @CheckForNull
    @Override
    public DTColumnsContextConfigurator getTableColumnsContextConfigurator()
    {
        return null;
    }

    // Generic tables show the element type field.
    public boolean addElementTypeField()
    {
        return true;
    }
}
