// Stand-in for the host modelling tool's API: a model element, held in memory.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Element implements BaseElement
{
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private final String id = "_" + NEXT_ID.incrementAndGet();
    private Element owner;
    private final List<Element> ownedElement = new ArrayList<>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    // applied stereotypes in order of application, each with its tagged values by tag name
    private final Map<Stereotype, Map<String, List<Object>>> taggedValues = new LinkedHashMap<>();
    private boolean editable = true;
    private String documentation = "";

    @Override
    public String getID()
    {
        return id;
    }

    public Element getOwner()
    {
        return owner;
    }

    /** Moves this element under the given owner (null detaches it) and tells both owners. */
    public void setOwner(Element newOwner)
    {
        Element old = owner;
        if (old == newOwner)
        {
            return;
        }
        if (old != null)
        {
            old.ownedElement.remove(this);
        }
        owner = newOwner;
        if (newOwner != null)
        {
            newOwner.ownedElement.add(this);
        }
        firePropertyChange("owner", old, newOwner);
        if (old != null)
        {
            old.firePropertyChange("ownedElement", this, null);
        }
        if (newOwner != null)
        {
            newOwner.firePropertyChange("ownedElement", null, this);
        }
    }

    public Collection<Element> getOwnedElement()
    {
        return Collections.unmodifiableList(ownedElement);
    }

    public boolean hasOwnedElement()
    {
        return !ownedElement.isEmpty();
    }

    /** The element kind in words, e.g. "Instance Specification". */
    public String getHumanType()
    {
        return getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    @Override
    public String getHumanName()
    {
        return getHumanType();
    }

    @Override
    public boolean isEditable()
    {
        return editable;
    }

    /** Locks (false) or unlocks the element, as a lock change does, telling of it as "edit_Checkout"; every element starts editable. */
    public void setEditable(boolean editable)
    {
        boolean old = this.editable;
        this.editable = editable;
        firePropertyChange("edit_Checkout", old, editable);
    }

    /** The element's documentation (its comment), empty when it has none. */
    public String getDocumentation()
    {
        return documentation;
    }

    public void setDocumentation(String documentation)
    {
        String old = this.documentation;
        this.documentation = documentation == null ? "" : documentation;
        firePropertyChange("documentation", old, this.documentation);
    }

    /** Applied stereotypes with their tagged values, kept by StereotypesHelper. */
    public Map<Stereotype, Map<String, List<Object>>> getTaggedValues()
    {
        return taggedValues;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        changeSupport.firePropertyChange(event);
        Project project = Project.getProject(this);
        if (project != null)
        {
            project.elementChanged(event);
        }
    }

    @Override
    public String toString()
    {
        return getHumanName();
    }
}
