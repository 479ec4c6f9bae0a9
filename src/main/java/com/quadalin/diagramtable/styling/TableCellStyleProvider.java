/*
 * Callback that TableStyleProvidersManager.getCellProvider asks in registration order: accept
 * selects tables, and a provider styles a cell only when its background for the selection state,
 * or its border, is not null.
 */
package com.quadalin.diagramtable.styling;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.Color;

import javax.annotation.CheckForNull;
import javax.swing.border.Border;

/**
 * Gives the colours and the border of the cells of the tables it accepts; null means no style.
 */
public interface TableCellStyleProvider
{
    boolean accept(Table table);

    @CheckForNull
    Color getBackground(Table table, DiagramTableRow row, PropertyColumn column);

    @CheckForNull
    Color getSelectionBackground(Table table, DiagramTableRow row, PropertyColumn column);

    @CheckForNull
    Border getBorder(Table table, DiagramTableRow row, PropertyColumn column);
}
