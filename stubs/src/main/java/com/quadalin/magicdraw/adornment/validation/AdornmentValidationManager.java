// Stand-in for the host modelling tool's API: per project, turns the legends shown on diagrams into adornment annotations.
package com.quadalin.magicdraw.adornment.validation;

import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.adornment.AdornmentAnnotation;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.annotation.DiagramAnnotationTarget;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AdornmentValidationManager
{
    private static final Map<Project, AdornmentValidationManager> INSTANCES = new WeakHashMap<>();
    private final Project project;
    private final Map<DiagramPresentationElement, List<Class>> shownLegends = new LinkedHashMap<>();
    private final Set<DiagramPresentationElement> ignoredDiagrams = new HashSet<>();
    // The adornment of each item of the shown legends, as read by the last renewValidators().
    private final Map<Property, Adornment> validators = new LinkedHashMap<>();

    private AdornmentValidationManager(Project project)
    {
        this.project = project;
    }

    public static synchronized AdornmentValidationManager getInstance(Project project)
    {
        return INSTANCES.computeIfAbsent(project, AdornmentValidationManager::new);
    }

    // True when the diagram shows no adornments.
    public synchronized boolean isDiagramIgnored(DiagramPresentationElement diagram)
    {
        return ignoredDiagrams.contains(diagram);
    }

    public void setDiagramIgnored(DiagramPresentationElement diagram, boolean ignored)
    {
        synchronized (this)
        {
            if (ignored)
            {
                ignoredDiagrams.add(diagram);
            }
            else
            {
                ignoredDiagrams.remove(diagram);
            }
        }
        revalidate();
    }

    public synchronized List<Class> getShownLegends(DiagramPresentationElement diagram)
    {
        return new ArrayList<>(shownLegends.getOrDefault(diagram, List.of()));
    }

    public void showLegends(DiagramPresentationElement diagram, Collection<? extends Element> legends)
    {
        synchronized (this)
        {
            List<Class> shown = shownLegends.computeIfAbsent(diagram, d -> new ArrayList<>());
            legends.stream().filter(DiagramLegendHelper::isLegend).filter(l -> !shown.contains(l)).forEach(l -> shown.add((Class) l));
        }
        renewValidators();
        revalidate();
    }

    public void hideLegends(DiagramPresentationElement diagram, Collection<? extends Element> legends)
    {
        synchronized (this)
        {
            List<Class> shown = shownLegends.get(diagram);
            if (shown != null)
            {
                shown.removeAll(legends);
            }
        }
        revalidate();
    }

    // Re-reads the items of the shown legends and their adornments.
    public synchronized void renewValidators()
    {
        validators.clear();
        shownLegends.values().forEach(legends -> legends.forEach(
                legend -> DiagramLegendHelper.getItems(legend).forEach(item -> validators.put(item, DiagramLegendHelper.getAdornment(item)))));
    }

    // Replaces the project's adornment annotations: on each shown, not ignored diagram, every element
    // gets the adornment of the first item of each shown legend that applies to it. The windows of
    // those diagrams are repainted.
    public void revalidate()
    {
        List<Annotation> annotations = new ArrayList<>();
        synchronized (this)
        {
            List<Element> elements = DiagramLegendHelper.getAllElements(project);
            shownLegends.forEach((diagram, legends) -> {
                if (!ignoredDiagrams.contains(diagram) && !project.isDisposed(diagram))
                {
                    for (Element element : elements)
                    {
                        for (Class legend : legends)
                        {
                            DiagramLegendHelper.getItems(legend).stream()
                                    .filter(item -> validators.containsKey(item) && DiagramLegendHelper.applies(item, element))
                                    .findFirst()
                                    .ifPresent(item -> annotations.add(new AdornmentAnnotation(new DiagramAnnotationTarget(element, diagram),
                                            item.getName(), validators.get(item), toStrings(DiagramLegendHelper.getItemValues(item,
                                            DiagramLegendHelper.ADORNED_PROPERTIES)))));
                        }
                    }
                }
            });
        }
        AnnotationManager manager = AnnotationManager.getInstance();
        manager.update(a -> a instanceof AdornmentAnnotation && manager.getProject(a.getTarget()) == project, annotations);
        List<DiagramPresentationElement> diagrams;
        synchronized (this)
        {
            diagrams = new ArrayList<>(shownLegends.keySet());
        }
        for (DiagramPresentationElement diagram : diagrams)
        {
            DiagramWindowPanel panel = DiagramWindowPanel.getPanel(diagram);
            if (panel != null)
            {
                panel.repaint();
            }
        }
    }

    private static List<String> toStrings(List<Object> values)
    {
        List<String> strings = new ArrayList<>();
        values.forEach(v -> strings.add(String.valueOf(v)));
        return strings;
    }
}
