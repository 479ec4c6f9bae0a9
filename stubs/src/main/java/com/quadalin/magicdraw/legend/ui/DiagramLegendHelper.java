// Stand-in for the host modelling tool's API: legends (classes stereotyped Legend whose LegendItem attributes adorn elements) and their display on diagrams.
package com.quadalin.magicdraw.legend.ui;

import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.commands.MacroCommand;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.DiagramWindowsManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.legend.ui.actions.DiagramLegendActionParticipantRegistry;
import com.quadalin.magicdraw.legend.ui.actions.DiagramLegendActionParticipantRegistry.AbstractDiagramLegendActionParticipant;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Profile;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.CheckForNull;

public final class DiagramLegendHelper
{
    public static final String LEGEND = "Legend";
    public static final String LEGEND_ITEM = "LegendItem";
    // LegendItem tags: a Color, a ResizableIcon, the types whose elements it adorns, the elements it was applied to, the adorned property ids.
    public static final String FILL_COLOR = "fillColor";
    public static final String FILL_TEXTURE = "fillTexture";
    public static final String ELEMENT_TYPE = "elementType";
    public static final String APPLIED_ELEMENTS = "appliedElements";
    public static final String ADORNED_PROPERTIES = "adornedProperties";
    private static final Color[] PALETTE = {new Color(255, 230, 153), new Color(189, 215, 238), new Color(198, 239, 206),
            new Color(248, 203, 173), new Color(217, 210, 233), new Color(255, 199, 206)};

    private DiagramLegendHelper()
    {
    }

    // Takes the legend off the diagram; the callback gets the legend's id so the diagram's owner of the legend list can drop it.
    public static void hideLegend(Diagram diagram, Class legend, Consumer<String> removeCallback)
    {
        Project project = Project.getProject(diagram);
        SessionManager.getInstance().executeInsideSession(project, "Hide Legend", () -> {
            removeCallback.accept(legend.getID());
            AdornmentValidationManager.getInstance(project).hideLegends(project.getDiagram(diagram), List.of(legend));
        });
    }

    // Shows the legends on the diagram, through the participant of the diagram when there is one.
    public static void displayLegends(DiagramPresentationElement diagram, Collection<Class> legends)
    {
        AbstractDiagramLegendActionParticipant participant = DiagramLegendActionParticipantRegistry.getParticipant(diagram);
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Display Legends", () -> {
            if (participant != null)
            {
                participant.layoutLegends(diagram, participant.displayLegends(new MacroCommand("Display Legends"), diagram, legends));
            }
            AdornmentValidationManager.getInstance(diagram.getProject()).showLegends(diagram, legends);
        });
    }

    public static void removeLegends(DiagramPresentationElement diagram, Collection<Class> legends)
    {
        AbstractDiagramLegendActionParticipant participant = DiagramLegendActionParticipantRegistry.getParticipant(diagram);
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Remove Legends", () -> {
            if (participant != null)
            {
                participant.removeLegends(new MacroCommand("Remove Legends"), diagram, legends);
            }
            AdornmentValidationManager.getInstance(diagram.getProject()).hideLegends(diagram, legends);
        });
    }

    // Creates a legend for the types (see createLegend) next to the diagram, shows it there and tells the participant.
    public static Class createAndDisplayLegend(DiagramPresentationElement diagram, List<? extends Element> types)
    {
        Element owner = diagram.getDiagram().getOwner();
        Class legend = createLegend(owner instanceof Namespace ? (Namespace) owner : diagram.getProject().getPrimaryModel(),
                LEGEND, types);
        displayLegends(diagram, List.of(legend));
        AbstractDiagramLegendActionParticipant participant = DiagramLegendActionParticipantRegistry.getParticipant(diagram);
        if (participant != null)
        {
            participant.afterLegendsCreated(List.of(legend));
        }
        return legend;
    }

    // The diagram of the active project's window that was activated last, else of the one opened last, or null.
    @CheckForNull
    public static DiagramPresentationElement getActiveDiagram()
    {
        Project project = Application.getInstance().getProjectsManager().getActiveProject();
        if (project == null)
        {
            return null;
        }
        DiagramWindowsManager windows = project.getProjectDiagramWindowsManager();
        if (windows.getActivatedWindow() != null)
        {
            return windows.getActivatedWindow().getDiagramPresentationElement();
        }
        List<DiagramWindow> opened = windows.getOpenedWindows();
        DiagramPresentationElement active = null;
        int last = -1;
        for (DiagramPresentationElement diagram : project.getDiagrams())
        {
            int index = opened.indexOf(windows.getWindow(diagram));
            if (index > last)
            {
                last = index;
                active = diagram;
            }
        }
        return active;
    }

    public static boolean isLegend(Element element)
    {
        return element instanceof Class && hasStereotype(element, LEGEND);
    }

    // Every legend of the project's model.
    public static List<Class> getLegends(Project project)
    {
        List<Class> legends = new ArrayList<>();
        for (Element e : getAllElements(project))
        {
            if (isLegend(e))
            {
                legends.add((Class) e);
            }
        }
        return legends;
    }

    public static List<Property> getItems(Class legend)
    {
        List<Property> items = new ArrayList<>();
        for (Element e : legend.getOwnedElement())
        {
            if (e instanceof Property && hasStereotype(e, LEGEND_ITEM))
            {
                items.add((Property) e);
            }
        }
        return items;
    }

    public static List<Object> getItemValues(Element item, String tag)
    {
        Stereotype stereotype = applied(item, LEGEND_ITEM);
        return stereotype == null ? new ArrayList<>() : StereotypesHelper.getStereotypePropertyValue(item, stereotype, tag);
    }

    public static Adornment getAdornment(Element item)
    {
        List<Object> colors = getItemValues(item, FILL_COLOR);
        List<Object> textures = getItemValues(item, FILL_TEXTURE);
        return new Adornment(colors.isEmpty() ? null : (Color) colors.get(0),
                textures.isEmpty() ? null : (ResizableIcon) textures.get(0));
    }

    // True when the item was applied to the element or adorns the element's type.
    public static boolean applies(Element item, Element element)
    {
        if (getItemValues(item, APPLIED_ELEMENTS).contains(element))
        {
            return true;
        }
        for (Object type : getItemValues(item, ELEMENT_TYPE))
        {
            if (type instanceof Stereotype ? StereotypesHelper.hasStereotypeOrDerived(element, (Stereotype) type)
                    : element instanceof InstanceSpecification && ((InstanceSpecification) element).getClassifier().contains(type)
                    || type instanceof NamedElement && ((NamedElement) type).getName().equals(element.getClass().getSimpleName()))
            {
                return true;
            }
        }
        return false;
    }

    // Creates a legend under the owner with one item per type (each adorning the elements of that type
    // in the next palette colour), or a single item when no type is given.
    public static Class createLegend(Namespace owner, String name, List<? extends Element> types)
    {
        Project project = Project.getProject(owner);
        Class legend = new Class();
        SessionManager.getInstance().executeInsideSession(project, "Create Legend", () -> {
            legend.setName(name);
            legend.setOwner(owner);
            StereotypesHelper.addStereotype(legend, stereotype(project, LEGEND));
            Stereotype itemStereotype = stereotype(project, LEGEND_ITEM);
            for (int i = 0; i < Math.max(1, types.size()); i++)
            {
                Property item = new Property();
                Element type = types.isEmpty() ? null : types.get(i);
                item.setName(type instanceof NamedElement ? ((NamedElement) type).getName() : "Item " + (i + 1));
                item.setOwner(legend);
                StereotypesHelper.setStereotypePropertyValue(item, itemStereotype, FILL_COLOR, PALETTE[i % PALETTE.length]);
                if (type != null)
                {
                    StereotypesHelper.setStereotypePropertyValue(item, itemStereotype, ELEMENT_TYPE, type);
                }
            }
        });
        return legend;
    }

    // Applies the item to the elements, taking them off the other items of its legend.
    public static void applyItem(Property item, Collection<? extends Element> elements)
    {
        Project project = Project.getProject(item);
        Stereotype itemStereotype = stereotype(project, LEGEND_ITEM);
        SessionManager.getInstance().executeInsideSession(project, "Apply Legend Item", () -> {
            for (Property other : getItems((Class) item.getOwner()))
            {
                List<Object> applied = getItemValues(other, APPLIED_ELEMENTS);
                if (applied.removeAll(elements))
                {
                    StereotypesHelper.setStereotypePropertyValue(other, itemStereotype, APPLIED_ELEMENTS, applied);
                }
            }
            StereotypesHelper.setStereotypePropertyValue(item, itemStereotype, APPLIED_ELEMENTS, elements, true);
        });
    }

    // All elements of the project's model, each owner before its owned elements.
    public static List<Element> getAllElements(Project project)
    {
        List<Element> all = new ArrayList<>();
        collect(project.getPrimaryModel(), all);
        return all;
    }

    private static void collect(Element element, List<Element> all)
    {
        all.add(element);
        element.getOwnedElement().forEach(owned -> collect(owned, all));
    }

    private static boolean hasStereotype(Element element, String name)
    {
        return applied(element, name) != null;
    }

    @CheckForNull
    private static Stereotype applied(Element element, String name)
    {
        return StereotypesHelper.getStereotypes(element).stream().filter(s -> name.equals(s.getName())).findFirst().orElse(null);
    }

    // The host's legend stereotype of that name, made in the profile on first use.
    private static Stereotype stereotype(Project project, String name)
    {
        Stereotype stereotype = StereotypesHelper.getStereotype(project, name, MagicDrawProfile.PROFILE_NAME);
        if (stereotype == null)
        {
            stereotype = new Stereotype();
            stereotype.setName(name);
            stereotype.setOwner(project.getPrimaryModel().getOwnedElement().stream()
                    .filter(e -> e instanceof Profile && MagicDrawProfile.PROFILE_NAME.equals(((Profile) e).getName()))
                    .findFirst().orElse(project.getPrimaryModel()));
        }
        return stereotype;
    }
}
