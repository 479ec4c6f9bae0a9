// Stand-in for the host modelling tool's API: the tool's own profile with the table stereotypes.
package com.quadalin.uml2;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Profile;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

public class MagicDrawProfile
{
    public static final String PROFILE_NAME = "MagicDraw Profile";
    private static MagicDrawProfile detached;
    private static final String[] DIAGRAM_TABLE_TAGS = {"rowElementType", "typesIncludeSubtypes", "scope", "query",
            "rowElements", "additionalElements", "excludedElements", "rowsOrder", "expandedRows", "columnElements",
            "columnIds", "columnWidth", "customColumns", "hideColumns", "sort", "options", "rowFilters", "legends",
            "displayMode", "showScopeAsRoot", "showFullPath", "showScope", "showFilter", "showElementType",
            "showElementNumber", "showDetailedColumnName", "showUnitsOnColumn", "descriptionArea", "wrapText",
            "limitRowHeight"};
    private final Stereotype diagramTable;
    private final Stereotype instanceTable;
    private final Stereotype hyperlinkOwner;
    private final Enumeration tableDisplayMode = new Enumeration();

    /**
     * This stub builds the profile, its stereotypes and their tags anew in memory, unlike the
     * modelling tool, which looks these stereotypes up in the profile already loaded with the
     * project.
     */
    private MagicDrawProfile(Project project)
    {
        Profile profile = new Profile();
        profile.setName(PROFILE_NAME);
        tableDisplayMode.setName("TableDisplayMode");
        tableDisplayMode.setOwner(profile);
        for (String mode : new String[] {"List", "Tree", "Compact tree"})
        {
            EnumerationLiteral literal = new EnumerationLiteral();
            literal.setName(mode);
            literal.setOwner(tableDisplayMode);
        }
        diagramTable = createStereotype(profile, "DiagramTable", DIAGRAM_TABLE_TAGS);
        instanceTable = createStereotype(profile, "InstanceTable", new String[] {"classifiers"});
        instanceTable.getGeneral().add(diagramTable);
        hyperlinkOwner = createStereotype(profile, "HyperlinkOwner", new String[] {"activeHyperlink"});
        StereotypesHelper.getPropertyByName(diagramTable, "displayMode").setType(tableDisplayMode);
        if (project != null)
        {
            profile.setOwner(project.getPrimaryModel());
        }
    }

    private static Stereotype createStereotype(Profile profile, String name, String[] tags)
    {
        Stereotype stereotype = new Stereotype();
        stereotype.setName(name);
        stereotype.setOwner(profile);
        for (String tag : tags)
        {
            Property property = new Property();
            property.setName(tag);
            property.setOwner(stereotype);
        }
        return stereotype;
    }

    /** The profile of the element's project, made on first use. */
    public static synchronized MagicDrawProfile getInstance(BaseElement element)
    {
        Project project = Project.getProject(element);
        if (project == null)
        {
            // elements outside any project share one profile
            if (detached == null)
            {
                detached = new MagicDrawProfile(null);
            }
            return detached;
        }
        MagicDrawProfile profile = project.getService(MagicDrawProfile.class);
        if (profile == null)
        {
            profile = new MagicDrawProfile(project);
            project.addService(profile);
        }
        return profile;
    }

    /** True for a diagram with the DiagramTable stereotype (or a substereotype such as InstanceTable) applied. */
    public static boolean isDiagramTable(Element element)
    {
        return element instanceof Diagram
                && StereotypesHelper.hasStereotypeOrDerived(element, getInstance(element).getDiagramTable());
    }

    public Stereotype getDiagramTable()
    {
        return diagramTable;
    }

    public Stereotype getInstanceTable()
    {
        return instanceTable;
    }

    /** Holds the address of an element's active hyperlink, in its tag "activeHyperlink". */
    public Stereotype getHyperlinkOwner()
    {
        return hyperlinkOwner;
    }

    /** The table display modes: "List", "Tree", "Compact tree". */
    public Enumeration getTableDisplayMode()
    {
        return tableDisplayMode;
    }
}
