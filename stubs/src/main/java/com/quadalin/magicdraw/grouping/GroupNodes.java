// Stand-in for the host modelling tool's API: a set of nodes of a grouping hierarchy model, as passed to group listeners.
package com.quadalin.magicdraw.grouping;

import java.util.ArrayList;
import java.util.Collection;

public class GroupNodes<T>
{
    private final Collection<T> nodes;

    public GroupNodes(Collection<T> nodes)
    {
        this.nodes = new ArrayList<>(nodes);
    }

    public Collection<T> getNodes()
    {
        return nodes;
    }
}
