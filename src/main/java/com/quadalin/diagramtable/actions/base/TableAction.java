/*
 * Common contract of the table actions, with two helpers they share: the check that a table is
 * live, built and editable, and running work inside a session on the table's project.
 */
package com.quadalin.diagramtable.actions.base;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;

import javax.annotation.CheckForNull;

/**
 * An action bound to the table it was last given.
 */
public interface TableAction extends TableReceiver
{
    /**
     * @return the table, or null before one is set or after it is collected
     */
    @CheckForNull
    Table getTable();

    /**
     * @param skipEditCheck true to accept a table whose diagram cannot be changed
     * @return true for a live table whose view is created and, unless skipped, whose diagram can
     * be changed
     */
    static boolean isTableCreatedAndEditable(@CheckForNull Table table, boolean skipEditCheck)
    {
        // The checks short-circuit in order: null, disposed, no view. Editability is only asked
        // when it is not skipped.
        return table != null && !table.isDisposed() && table.getPropertyTable() != null
                && (skipEditCheck || TableUtils.isTableEditable(table));
    }

    /**
     * Runs the task in a session on the table's project, named by the resource key.
     */
    static void executeInSession(Table table, String sessionKey, Runnable task)
    {
        // The project is found from the table's diagram element, and the session takes the
        // resource string for sessionKey as its name.
        SessionManager.getInstance().executeInsideSession(Project.getProject(table.getDiagramElement()),
                TablesResources.getString(sessionKey), task);
    }
}
