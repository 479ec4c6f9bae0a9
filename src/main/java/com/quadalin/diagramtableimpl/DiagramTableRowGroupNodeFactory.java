/*
 * Builds the nodes the grouping code asks for. A real element gets its row from the table
 * settings' createRow, and any other element gets a plain DiagramTableRow marked with false.
 * setChildren hands each group node its child rows.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.grouping.GroupNodeFactory;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

/**
 * Makes the rows of a tree table: the row of a row element as the table type makes it, and a
 * group row (not real) for an element that only holds row elements.
 */
public class DiagramTableRowGroupNodeFactory implements GroupNodeFactory<DiagramTableRow>
{
    private final Table table;

    public DiagramTableRowGroupNodeFactory(Table table)
    {
        this.table = table;
    }

    @Override
    public DiagramTableRow createNode(Element element, boolean real)
    {
        return real ? table.getSettings().createRow(element, table) : new DiagramTableRow(element, table, false);
    }

    @Override
    public void setChildren(DiagramTableRow node, List<DiagramTableRow> children)
    {
        node.setGroupNodeChildren(children);
    }
}
