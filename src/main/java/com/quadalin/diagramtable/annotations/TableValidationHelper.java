/*
 * Builds the validation entries of a table's context menu. It gathers the annotations on the
 * selected cells, every row crossed with every column, and on the selected model elements, with
 * duplicates dropped. It adds their actions to a nested "Validation" category. That category is
 * added to the menu only when at least one action was found.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The validation entries of the table's context menu.
 */
public final class TableValidationHelper
{
    /**
     * Static helpers only.
     */
    private TableValidationHelper()
    {
    }

    /**
     * Adds a "Validation" submenu with the actions of the annotations on the selected cells and
     * on the selected elements; nothing when they offer none.
     */
    public static void appendValidationCategory(ActionsManager manager, List<DiagramTableRow> rows,
            List<PropertyColumn> columns, Collection<Element> elements)
    {
        // One set for cells and elements, so an annotation found on both adds its actions once.
        Set<Annotation> annotations = new LinkedHashSet<>();
        for (DiagramTableRow row : rows)
        {
            // Each row's own table is passed, so the rows may come from different tables.
            Table table = row.getTable();
            // Null columns mean that only the elements' annotations are used.
            if (columns != null)
            {
                // Takes every annotation of the cell.
                columns.forEach(column -> annotations.addAll(TableCellAnnotationProvider.getInstance().getAnnotations(table, row, column, annotation -> true)));
            }
        }
        elements.forEach(element -> annotations.addAll(AnnotationManager.getInstance().getAnnotations(element)));
        ActionsCategory category = new ActionsCategory("VALIDATION", TablesResources.getString("VALIDATION"));
        category.setNested(true);
        for (Annotation annotation : annotations)
        {
            for (NMAction action : annotation.getActions())
            {
                category.addAction(action);
            }
        }
        // With no actions, no empty submenu is shown.
        if (!category.isEmpty())
        {
            // An unnamed category holds the nested one, so "Validation" appears as a submenu
            // entry.
            ActionsCategory holder = new ActionsCategory();
            holder.addAction(category);
            manager.addCategory(holder);
        }
    }
}
