// Replacement for JIDE Grids: the common part of tree rows (parent, children, expanded state).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractExpandableRow implements Expandable
{
    private Expandable parent;
    private final List<Row> children = new ArrayList<>();
    private boolean expanded;

    @Override
    public Expandable getParent()
    {
        return parent;
    }

    @Override
    public void setParent(Expandable parent)
    {
        this.parent = parent;
    }

    @Override
    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }

    /**
     * The children themselves, not a copy; callers may sort the list and hand it back.
     */
    @Override
    public List<?> getChildren()
    {
        return children;
    }

    @Override
    public void setChildren(List<?> newChildren)
    {
        // copied first, since the given list may be this row's own
        List<Row> rows = new ArrayList<>();
        if (newChildren != null)
        {
            newChildren.forEach(child -> rows.add((Row) child));
        }
        Map<Row, Boolean> kept = new IdentityHashMap<>();
        rows.forEach(row -> kept.put(row, Boolean.TRUE));
        children.stream().filter(old -> !kept.containsKey(old) && old.getParent() == this)
                .forEach(old -> old.setParent(null));
        children.clear();
        for (Row row : rows)
        {
            row.setParent(this);
            children.add(row);
        }
    }

    @Override
    public int getChildIndex(Row child)
    {
        return children.indexOf(child);
    }

    @Override
    public void addChild(int index, Row child)
    {
        child.setParent(this);
        children.add(Math.max(0, Math.min(index, children.size())), child);
    }

    @Override
    public void removeChild(Row child)
    {
        if (children.remove(child) && child.getParent() == this)
        {
            child.setParent(null);
        }
    }
}
