// Stand-in for the host modelling tool's API: hears of changes of the nodes of a grouping hierarchy model.
package com.quadalin.magicdraw.grouping;

public interface GroupListener<T>
{
    // The nodes of updated elements.
    void groupNodesUpdated(GroupNodes<T> newGroups);

    // The tree was rebuilt: oldGroups holds the nodes that went, newGroups the nodes that came.
    void groupNodesChanged(GroupNodes<T> oldGroups, GroupNodes<T> newGroups);
}
