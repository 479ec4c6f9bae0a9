// Stand-in for the host modelling tool's API: the editor offered for query-expression tags of stereotypes.
package com.quadalin.magicdraw.ui.dialogs.specifications;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

public class QueryExpressionEditor
{
    private static final List<QueryExpressionEditor> EDITORS = new CopyOnWriteArrayList<>();

    public static void register(QueryExpressionEditor editor)
    {
        EDITORS.add(editor);
    }

    /** The editor the host offers for a query tag of the element, or null when none accepts it. */
    @CheckForNull
    public static QueryExpressionEditor find(Element element, @CheckForNull String stereotypeID)
    {
        return EDITORS.stream().filter(editor -> editor.accept(element, stereotypeID)).findFirst().orElse(null);
    }

    private final String[] propertyNames;

    /** propertyNames: the tags this editor edits. */
    public QueryExpressionEditor(String[] propertyNames)
    {
        this.propertyNames = propertyNames.clone();
    }

    /**
     * True for an element when no stereotype is given, or when the stereotype with the given id
     * has one of the edited tags.
     */
    public boolean accept(Element element, @CheckForNull String stereotypeID)
    {
        if (stereotypeID == null)
        {
            return element != null;
        }
        BaseElement stereotype = Project.getProject(element).getElementByID(stereotypeID);
        return stereotype instanceof Stereotype && Arrays.stream(propertyNames)
                .anyMatch(name -> StereotypesHelper.getPropertyByName((Stereotype) stereotype, name) != null);
    }

    protected String getBannerDescription(@CheckForNull String stereotypeID)
    {
        return "Select the elements of the query: " + String.join(", ", propertyNames);
    }
}
