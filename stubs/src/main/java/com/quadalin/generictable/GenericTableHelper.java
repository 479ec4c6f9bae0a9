// Stand-in for the host modelling tool's API (generic table plug-in): the properties of elements shown in table cells, and a table's upper component.
package com.quadalin.generictable;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Slot;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.CheckForNull;

// Cell properties by column id: the element properties "name", "owner", "type" (of a property),
// "classifier" (of an instance) and "Active Hyperlink" (the address of its hyperlink), the tags of
// the stereotypes applied to the element, and the slots of an instance ("instance:" columns). A
// value set on such a property is written to the element in a session.
public final class GenericTableHelper
{
    private static final Consumer<Object> READ_ONLY = v -> {
    };

    private GenericTableHelper()
    {
    }

    // A manager holding the element's property of the id with its present value, or null when the element has none.
    @CheckForNull
    public static PropertyManager getTypePropertyManager(Element element, String propertyId)
    {
        Object[] value = new Object[1];
        Consumer<Object> writer = read(element, propertyId, value);
        if (writer == null)
        {
            return null;
        }
        PropertyManager manager = new PropertyManager();
        Property property = new Property(propertyId, value[0]);
        property.setEditable(writer != READ_ONLY && element.isEditable());
        manager.addProperty(property);
        Project project = Project.getProject(element);
        manager.addPropertyChangeListener(e -> {
            if (project == null)
            {
                writer.accept(e.getNewValue());
            }
            else
            {
                SessionManager.getInstance().executeInsideSession(project, "Edit " + propertyId, () -> writer.accept(e.getNewValue()));
            }
        });
        return manager;
    }

    // The manager of each element (null for an element without the property).
    public static Map<Element, PropertyManager> getTypePropertyManagers(Collection<Element> elements, String propertyId)
    {
        Map<Element, PropertyManager> managers = new LinkedHashMap<>();
        elements.forEach(e -> managers.put(e, getTypePropertyManager(e, propertyId)));
        return managers;
    }

    @CheckForNull
    public static GenericUpperComponent getTableUpperComponent(Table table)
    {
        return table instanceof DiagramTableImpl && ((DiagramTableImpl) table).getUpperComponent() instanceof GenericUpperComponent
                ? (GenericUpperComponent) ((DiagramTableImpl) table).getUpperComponent() : null;
    }

    // Puts the value in value[0]; returns how to write it (READ_ONLY when it cannot be), or null when there is no such property.
    @CheckForNull
    private static Consumer<Object> read(Element element, String id, Object[] value)
    {
        String type = QPropertiesHelper.getTypeOfProperty(id);
        String name = QPropertiesHelper.getRealPropertyName(id);
        if (GenericTableManager.PROPERTIES.equals(type))
        {
            if (name.equals("name") && element instanceof NamedElement)
            {
                value[0] = ((NamedElement) element).getName();
                return v -> ((NamedElement) element).setName(v == null ? "" : v.toString());
            }
            if (name.equals("owner"))
            {
                value[0] = element.getOwner();
                return READ_ONLY;
            }
            if (name.equals("type") && element instanceof com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property)
            {
                com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property p = (com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property) element;
                value[0] = p.getType();
                return v -> p.setType(v instanceof Classifier ? (Classifier) v : null);
            }
            if (name.equals("Active Hyperlink"))
            {
                Stereotype owner = MagicDrawProfile.getInstance(element).getHyperlinkOwner();
                value[0] = single(StereotypesHelper.getStereotypePropertyValue(element, owner, "activeHyperlink"));
                return v -> StereotypesHelper.setStereotypePropertyValue(element, owner, "activeHyperlink", v);
            }
            if (name.equals("classifier") && element instanceof InstanceSpecification)
            {
                List<Classifier> classifiers = ((InstanceSpecification) element).getClassifier();
                value[0] = List.copyOf(classifiers);
                return v -> {
                    classifiers.clear();
                    values(v).stream().filter(c -> c instanceof Classifier).forEach(c -> classifiers.add((Classifier) c));
                    element.firePropertyChange("classifier", null, List.copyOf(classifiers));
                };
            }
        }
        else if ("stereotypeTags".equals(type))
        {
            com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property tag = QPropertiesHelper.getStereotypeTag(id, Project.getProject(element));
            Stereotype applied = tag == null ? null : StereotypesHelper.getStereotypes(element).stream()
                    .filter(s -> s == tag.getOwner() || s.getGeneral().contains(tag.getOwner())).findFirst().orElse(null);
            if (applied != null)
            {
                value[0] = single(StereotypesHelper.getStereotypePropertyValue(element, applied, tag.getName()));
                return v -> StereotypesHelper.setStereotypePropertyValue(element, applied, tag.getName(), v);
            }
        }
        else if (InstanceTableHelper.isInstanceColumnID(id) && element instanceof InstanceSpecification)
        {
            com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property feature = InstanceTableHelper.toProperty(Project.getProject(element), id);
            if (feature != null)
            {
                InstanceSpecification instance = (InstanceSpecification) element;
                Slot slot = instance.getSlot().stream().filter(s -> s.getDefiningFeature() == feature).findFirst().orElse(null);
                value[0] = slot == null ? null : single(slot.getValue());
                return v -> {
                    Slot target = slot;
                    if (target == null)
                    {
                        target = new Slot();
                        target.setDefiningFeature(feature);
                        target.setOwner(instance);
                    }
                    target.getValue().clear();
                    target.getValue().addAll(values(v));
                    target.firePropertyChange("value", null, List.copyOf(target.getValue()));
                };
            }
        }
        return null;
    }

    private static Object single(List<Object> values)
    {
        return values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
    }

    private static List<?> values(Object value)
    {
        return value == null ? List.of() : value instanceof Collection ? List.copyOf((Collection<?>) value) : List.of(value);
    }
}
