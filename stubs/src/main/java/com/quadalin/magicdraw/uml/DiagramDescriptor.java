// Stand-in for the host modelling tool's API: the description of a diagram type.
package com.quadalin.magicdraw.uml;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.magicdraw.actions.DiagramContextAMConfigurator;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class DiagramDescriptor
{
    private String category;
    private String resourceProviderID;

    public abstract String getDiagramTypeId();

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    /** The id of the resource provider for this type's texts, or null. */
    public String getResourceProviderID()
    {
        return resourceProviderID;
    }

    public void setResourceProviderID(String resourceProviderID)
    {
        this.resourceProviderID = resourceProviderID;
    }

    public String getHelpID()
    {
        return null;
    }

    public String getSuperType()
    {
        return null;
    }

    public String getSingularDiagramTypeHumanName()
    {
        return getDiagramTypeId();
    }

    public String getPluralDiagramTypeHumanName()
    {
        return getSingularDiagramTypeHumanName() + "s";
    }

    public boolean isCreatable()
    {
        return true;
    }

    public boolean isUsedForSymbols()
    {
        return true;
    }

    public AMConfigurator getDiagramToolbarConfigurator()
    {
        return null;
    }

    public AMConfigurator getDiagramShortcutsConfigurator()
    {
        return null;
    }

    public DiagramContextAMConfigurator getDiagramContextConfigurator()
    {
        return null;
    }

    public URL getSmallIconURL()
    {
        return null;
    }

    public ResizableIcon getSVGIcon()
    {
        return null;
    }

    public boolean profileLoaded(Project project)
    {
        return true;
    }

    /** The ids of the stereotypes applied to new diagrams of this type. */
    public List<String> getStereotypes(Project project)
    {
        return new ArrayList<>();
    }

    /** Puts a new diagram under its owner and applies this type's stereotypes. */
    public void configureNewDiagram(Diagram diagram, Namespace owner)
    {
        diagram.setOwner(owner);
        Project project = Project.getProject(owner);
        if (project != null)
        {
            for (String id : getStereotypes(project))
            {
                if (project.getElementByID(id) instanceof Stereotype)
                {
                    StereotypesHelper.addStereotype(diagram, (Stereotype) project.getElementByID(id));
                }
            }
        }
    }
}
