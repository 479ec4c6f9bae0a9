/*
 * Plug-in point for TableCellAnnotationProvider: names the objects whose annotations belong to a
 * cell.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.stream.Stream;

/**
 * Gives the objects whose annotations show in a cell of the tables it accepts.
 */
public interface TableCellAnnotationTargetProvider
{
    /**
     * Asked first; getAnnotationTargets is only called for tables accepted here.
     */
    boolean accept(Table table);

    Stream<Object> getAnnotationTargets(Table table, DiagramTableRow row, PropertyColumn column);
}
