// Stand-in for the host modelling tool's API: makes the nodes of a grouping hierarchy model and links them.
package com.quadalin.magicdraw.grouping;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

public interface GroupNodeFactory<T>
{
    // A node of the element: real for a member, a group node for an element that only holds members.
    T createNode(Element element, boolean real);

    // Makes the children the node's children, in order.
    void setChildren(T node, List<T> children);
}
