/*
 * Declares how the registry makes one listener of a given kind per table.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.diagramtable.Table;

/**
 * Makes the update listener of one kind for each table.
 */
public interface TableUpdateListenerCreator
{
    TableUpdateListener createListener(Table table);

    /**
     * Identifies the kind: the registry keeps only one creator per listener class.
     */
    Class<? extends TableUpdateListener> getListenerClass();
}
