// Stand-in for the host modelling tool's API: the renderers and editors of property tables by the type of property they show.
package com.quadalin.magicdraw.properties.qproperties.ui;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class QPropertiesRendererEditorFactory
{
    private final Map<Class<?>, TableCellRenderer> renderers = new HashMap<>();
    private final Map<Class<?>, TableCellEditor> editors = new HashMap<>();

    public void setRenderer(Class<?> propertyType, TableCellRenderer renderer)
    {
        renderers.put(propertyType, renderer);
    }

    public void setEditor(Class<?> propertyType, TableCellEditor editor)
    {
        editors.put(propertyType, editor);
    }

    /** The renderer set for the type of property, or null. */
    @CheckForNull
    public TableCellRenderer getRenderer(Class<?> propertyType)
    {
        return renderers.get(propertyType);
    }

    /** The editor set for the type of property, or null. */
    @CheckForNull
    public TableCellEditor getEditor(Class<?> propertyType)
    {
        return editors.get(propertyType);
    }
}
