// Replacement for JIDE Grids: a row of a tree-shaped table, which knows its parent.
package com.jidesoft.grid;

public interface Row
{
    Expandable getParent();

    void setParent(Expandable parent);
}
