/*
 * Declares the row-following contract that DiagramTableListenersRegistry drives for each table.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.diagramtable.rows.DiagramTableRow;

import java.util.Collection;

/**
 * A listener that keeps the rows of one table up to date with model changes.
 */
public interface TableUpdateListener
{
    /**
     * Starts following the rows too.
     */
    void addRows(Collection<? extends DiagramTableRow> rows);

    /**
     * Stops following just these rows; other rows are still followed.
     */
    void removeRows(Collection<? extends DiagramTableRow> rows);

    /**
     * Stops following any row.
     */
    void unregister();
}
