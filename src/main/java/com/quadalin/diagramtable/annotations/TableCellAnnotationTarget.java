/*
 * A table cell, identified by its row and its column id, used as the target of annotations.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.Objects;

/**
 * A table cell, the row and the column, as the target of annotations. Two targets of the same cell
 * are equal.
 */
public class TableCellAnnotationTarget
{
    private final DiagramTableRow row;
    private final PropertyColumn column;

    public TableCellAnnotationTarget(DiagramTableRow row, PropertyColumn column)
    {
        this.row = row;
        this.column = column;
    }

    public DiagramTableRow getDiagramTableRow()
    {
        return row;
    }

    @Override
    public boolean equals(Object o)
    {
        // Columns match by id rather than by identity, so two column objects with the same id name
        // the same cell. Rows match by their own equals.
        return o instanceof TableCellAnnotationTarget && ((TableCellAnnotationTarget) o).row.equals(row)
                && Objects.equals(((TableCellAnnotationTarget) o).column.getId(), column.getId());
    }

    @Override
    public int hashCode()
    {
        // Built from the same row and column id that equals compares, so equal targets hash alike.
        return Objects.hash(row, column.getId());
    }
}
