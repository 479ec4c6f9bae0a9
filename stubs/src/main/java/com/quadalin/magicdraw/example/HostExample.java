// Host example: does the host modelling tool's part of a start (loads the plug-in, reads the table types, opens a project, a table diagram and its window).
package com.quadalin.magicdraw.example;

import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.plugins.Plugin;
import com.quadalin.magicdraw.plugins.PluginDescriptor;
import com.quadalin.magicdraw.plugins.PluginsHelper;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

public final class HostExample
{
    public static final String PLUGIN_CLASS = "com.quadalin.diagramtable.DiagramTablePlugin";

    private HostExample()
    {
    }

    /** Arguments: the folder of table-type descriptor files, then classes as {@code Name:attribute,attribute}. */
    public static void main(String[] args) throws Exception
    {
        List<AbstractCustomizableDiagramDescriptor> types = loadHost(new File(args[0]));
        if (types.isEmpty())
        {
            throw new IllegalArgumentException("No table type descriptor in " + args[0]);
        }
        DiagramPresentationElement diagram = openTable(types.get(0).getDiagramTypeId(), Arrays.copyOfRange(args, 1, args.length));
        SwingUtilities.invokeAndWait(diagram::open);
    }

    /** Loads the plug-in as the host does on start, then the table types of the folder; returns the types read. */
    public static List<AbstractCustomizableDiagramDescriptor> loadHost(File typesFolder) throws ReflectiveOperationException
    {
        Plugin plugin = (Plugin) java.lang.Class.forName(PLUGIN_CLASS).getDeclaredConstructor().newInstance();
        PluginsHelper.loadPlugin(plugin, new PluginDescriptor("com.quadalin.diagramtable", "Diagram Table", typesFolder));
        return CustomizableDiagramsManager.getInstance().loadDescriptors(typesFolder);
    }

    /** Opens a project whose model is a package of the classes, and makes a table of the type with that package as scope; returns the table's diagram. */
    public static DiagramPresentationElement openTable(String tableType, String... classes)
    {
        Project project = new Project();
        Application.getInstance().getProjectsManager().addProject(project);
        Package scope = new Package();
        SessionManager.getInstance().executeInsideSession(project, "Create Model", () ->
        {
            scope.setName("Example");
            scope.setOwner(project.getPrimaryModel());
            for (String spec : classes)
            {
                String[] parts = spec.split(":", 2);
                Class element = new Class();
                element.setName(parts[0]);
                element.setOwner(scope);
                for (String attribute : parts.length > 1 ? parts[1].split(",") : new String[0])
                {
                    Property property = new Property();
                    property.setName(attribute);
                    property.setOwner(element);
                }
            }
        });
        DiagramPresentationElement diagram = project.createDiagram(tableType, scope);
        SessionManager.getInstance().executeInsideSession(project, "Set Scope", () ->
                StereotypesHelper.setStereotypePropertyValue(diagram.getDiagram(),
                        MagicDrawProfile.getInstance(scope).getDiagramTable(), "scope", List.of(scope)));
        return diagram;
    }
}
