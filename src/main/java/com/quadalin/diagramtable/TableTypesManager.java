/*
 * Reads a table's row element types from the elements its diagram stores under the
 * "rowElementType" tag, through TableSaveLoadManager. The overload that takes a Table gets the
 * diagram and the settings from that table.
 */
package com.quadalin.diagramtable;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

/**
 * The row element types of a table: the metaclasses, classifiers and stereotypes whose elements
 * become its rows.
 */
public final class TableTypesManager
{
    private TableTypesManager()
    {
    }

    public static List<Element> getTableElementTypes(Table table)
    {
        return getTableElementTypes(table.getDiagramElement(), table.getSettings());
    }

    /**
     * @return a new list of the types saved in the diagram
     */
    public static List<Element> getTableElementTypes(Diagram diagram, TableSettings<?> settings)
    {
        return TableSaveLoadManager.getTagElements(diagram, "rowElementType");
    }
}
