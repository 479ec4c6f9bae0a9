/*
 * Declares the property types a creator supports and, per type, the cell renderer and editor,
 * either of which may be null.
 */
package com.quadalin.diagramtable;

import java.util.Collection;

import javax.annotation.CheckForNull;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Supplies the renderers and editors of custom property types shown in table cells.
 */
public interface TablePropertiesCreator
{
    Collection<Class<?>> getProperties();

    @CheckForNull
    TableCellRenderer getRenderer(Class<?> propertyType);

    @CheckForNull
    TableCellEditor getEditor(Class<?> propertyType);
}
