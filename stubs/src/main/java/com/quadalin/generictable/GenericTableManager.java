// Stand-in for the host modelling tool's API (generic table plug-in): column ids and the row element types of tables.
package com.quadalin.generictable;

import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.List;

public final class GenericTableManager
{
    // The Q property type of the columns of element properties such as the name.
    public static final String PROPERTIES = "properties";

    private GenericTableManager()
    {
    }

    // The id of the column showing the element property of that name, e.g. "Q:properties:name".
    public static String getColumnIDByPropertyName(String propertyName)
    {
        return QPropertiesHelper.getQPropertyName(propertyName, PROPERTIES);
    }

    // The row element types saved in the table diagram ("rowElementType").
    public static List<Element> getTableElementTypes(Diagram diagram)
    {
        List<Element> types = new ArrayList<>();
        for (Object type : StereotypesHelper.getStereotypePropertyValue(diagram, MagicDrawProfile.getInstance(diagram).getDiagramTable(),
                "rowElementType"))
        {
            if (type instanceof Element)
            {
                types.add((Element) type);
            }
        }
        return types;
    }
}
