// Stand-in for the host modelling tool's API: pastes copies of elements (diagrams too) and then runs the registered paste add-ons.
package com.quadalin.magicdraw.copypaste;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

// One paste: the originals in copy order (owners before owned elements) and the copy of each.
// A copy holds the name, classifiers and tagged values of its original; references to copied
// elements point to their copies.
public class CopyPasteManager
{
    private static final List<PasteAddon> ADDONS = new CopyOnWriteArrayList<>();
    private final List<BaseElement> old = new ArrayList<>();
    private final Map<BaseElement, BaseElement> clones = new HashMap<>();

    private CopyPasteManager()
    {
    }

    public static void addPasteAddon(PasteAddon addon)
    {
        ADDONS.add(addon);
    }

    // Pastes copies of the elements, with everything they own, into the target, in one session; then the add-ons run.
    public static CopyPasteManager paste(Collection<? extends Element> elements, Namespace target)
    {
        CopyPasteManager manager = new CopyPasteManager();
        Project project = Project.getProject(target);
        SessionManager.getInstance().executeInsideSession(project, "Paste", () -> {
            elements.forEach(e -> manager.copy(e, target, project));
            manager.old.forEach(o -> manager.copyValues((Element) o, (Element) manager.clones.get(o)));
            ADDONS.forEach(addon -> addon.run(manager));
        });
        return manager;
    }

    public List<BaseElement> getOld()
    {
        return old;
    }

    // The copy of an original, or null when it was not copied.
    @CheckForNull
    public BaseElement getClone(BaseElement original)
    {
        return clones.get(original);
    }

    private void copy(Element original, Element owner, Project project)
    {
        Element clone;
        if (original instanceof Diagram)
        {
            DiagramPresentationElement dpe = Project.getProject(original).getDiagram((Diagram) original);
            clone = project.createDiagram(dpe.getDiagramType().getType(), (Namespace) owner).getDiagram();
        }
        else
        {
            try
            {
                clone = original.getClass().getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("Cannot copy " + original, e);
            }
            clone.setOwner(owner);
        }
        old.add(original);
        clones.put(original, clone);
        new ArrayList<>(original.getOwnedElement()).forEach(owned -> copy(owned, clone, project));
    }

    private void copyValues(Element original, Element clone)
    {
        if (original instanceof NamedElement)
        {
            ((NamedElement) clone).setName(((NamedElement) original).getName());
        }
        if (original instanceof InstanceSpecification)
        {
            ((InstanceSpecification) original).getClassifier().forEach(c -> ((InstanceSpecification) clone).getClassifier().add(remap(c)));
        }
        for (Map.Entry<Stereotype, Map<String, List<Object>>> applied : original.getTaggedValues().entrySet())
        {
            Map<String, List<Object>> tags = new LinkedHashMap<>();
            applied.getValue().forEach((tag, values) -> {
                List<Object> copied = new ArrayList<>();
                values.forEach(v -> copied.add(v instanceof BaseElement ? remap((BaseElement) v) : v));
                tags.put(tag, copied);
            });
            clone.getTaggedValues().put(applied.getKey(), tags);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends BaseElement> E remap(E element)
    {
        BaseElement clone = clones.get(element);
        return clone != null ? (E) clone : element;
    }
}
