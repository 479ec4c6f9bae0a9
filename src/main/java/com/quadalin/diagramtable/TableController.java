/*
 * Callback pair a table type receives for each of its tables: init when bound, dispose on
 * disposal.
 */
package com.quadalin.diagramtable;

/**
 * Hooks of a table type, attached to each table of the type when its view is bound and detached
 * when the table is disposed.
 */
public interface TableController
{
    void init(Table table);

    void dispose(Table table);
}
