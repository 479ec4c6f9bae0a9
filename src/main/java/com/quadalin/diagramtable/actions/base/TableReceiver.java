/*
 * Lets actions, menus and columns be bound to a table with one call.
 */
package com.quadalin.diagramtable.actions.base;

import com.quadalin.diagramtable.Table;

/**
 * An action, menu or column that works on the table it is given.
 */
public interface TableReceiver
{
    void setTable(Table table);
}
