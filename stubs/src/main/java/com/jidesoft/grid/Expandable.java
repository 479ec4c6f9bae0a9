// Replacement for JIDE Grids: a row with child rows that can be expanded or collapsed.
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends Row
{
    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean hasChildren();

    List<?> getChildren();

    /**
     * Replaces the children; each new child gets this row as its parent.
     */
    void setChildren(List<?> children);

    int getChildIndex(Row child);

    void addChild(int index, Row child);

    void removeChild(Row child);
}
