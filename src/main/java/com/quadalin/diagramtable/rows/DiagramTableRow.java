/*
 * Represents one table row, built on an element multiple property, for a real element or for a
 * group node. It links rows into a group tree. setChildren stores the shown child list also as the
 * group children and makes each child point back to this node, which getDepthFirstEnumeration
 * walks. getAllElements adds the compacted parents folded in by a compact tree before the row's
 * own element. The other table code uses that list to match rows against elements, and update
 * clears the cached row height.
 */
package com.quadalin.diagramtable.rows;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.generictable.GenericTableHelper;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.list.ElementMultipleProperty;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * A row of a diagram table: the row of one element, or, when not real, a group node of a tree
 * table. In a tree table the row also knows its group-model parent and children, and, in the
 * compact tree, the parent elements folded into it.
 */
public class DiagramTableRow extends ElementMultipleProperty
{
    private final Table table;
    /**
     * False for group and category nodes, which stand for no row element.
     */
    private final boolean real;
    /**
     * The parent elements a compact tree folded into this row, in order before its own element;
     * null when nothing was folded.
     */
    @CheckForNull
    private List<Element> compactedParents;
    /**
     * Set only by the parent's setChildren; null for a top-level row.
     */
    @CheckForNull
    private DiagramTableRow groupNodeParent;
    /**
     * The same list that getChildren returns after the last setChildren, never a separate copy
     * kept by this class.
     */
    @CheckForNull
    private List<DiagramTableRow> groupNodeChildren;

    /**
     * @param real false for group and category nodes, which stand for no row element
     */
    public DiagramTableRow(Element element, Table table, boolean real)
    {
        super(element);
        this.table = table;
        this.real = real;
    }

    public Table getTable()
    {
        return table;
    }

    public boolean isReal()
    {
        return real;
    }

    /**
     * Reads the row's values again; the height measured for the row is forgotten, as its content
     * may have changed.
     */
    @Override
    public void update()
    {
        // The height is forgotten after the values are read again, so the next measure uses the
        // new content.
        super.update();
        TableCache.forgetRowHeight(table, this);
    }

    /**
     * The elements this row shows: its compacted parents, then its own element.
     */
    public List<Element> getAllElements()
    {
        // A new list on each call, so callers may change it. For example, compacted parents [P, Q]
        // and element E give [P, Q, E]; a node with no element gives only its compacted parents.
        List<Element> result = new ArrayList<>();
        if (compactedParents != null)
        {
            result.addAll(compactedParents);
        }
        if (getElement() != null)
        {
            result.add(getElement());
        }
        return result;
    }

    @CheckForNull
    public List<Element> getCompactedParents()
    {
        return compactedParents;
    }

    public void setCompactedParents(@CheckForNull List<Element> parents)
    {
        compactedParents = parents;
    }

    @CheckForNull
    public DiagramTableRow getGroupNodeParent()
    {
        return groupNodeParent;
    }

    @CheckForNull
    public List<DiagramTableRow> getGroupNodeChildren()
    {
        return groupNodeChildren;
    }

    /**
     * Sets the children of this node in the group model; they become its shown children too.
     */
    public void setGroupNodeChildren(@CheckForNull List<DiagramTableRow> children)
    {
        // Null is turned into an empty list, so a node always ends up with a non-null child list.
        setChildren(children == null ? Collections.emptyList() : children);
    }

    /**
     * The shown children are the node's group children too, in the same list: a compact tree
     * folds chains of group nodes, and a moved or sorted row keeps its new place, for the paths
     * saved of the rows.
     */
    @Override
    public void setChildren(List<?> children)
    {
        // After the superclass stores the children, the group children are read back from it, and
        // each child's group parent is set to this node.
        super.setChildren(children);
        groupNodeChildren = getChildren();
        groupNodeChildren.forEach(child -> child.groupNodeParent = this);
    }

    @Override
    @CheckForNull
    @SuppressWarnings("unchecked")
    public List<DiagramTableRow> getChildren()
    {
        return (List<DiagramTableRow>)super.getChildren();
    }

    /**
     * This node and its group-model descendants, each node before its children.
     */
    public Enumeration<DiagramTableRow> getDepthFirstEnumeration()
    {
        // The order is collected up front, so changing the tree while the enumeration is read does
        // not affect it.
        List<DiagramTableRow> nodes = new ArrayList<>();
        collect(this, nodes);
        return Collections.enumeration(nodes);
    }

    /**
     * Pre-order recursion: a root R with children A (which has child B) and C gives R, A, B, C.
     */
    private static void collect(DiagramTableRow node, List<DiagramTableRow> nodes)
    {
        nodes.add(node);
        if (node.groupNodeChildren != null)
        {
            node.groupNodeChildren.forEach(child -> collect(child, nodes));
        }
    }

    /**
     * @return a new property of the row element for the column, holding the element's present value
     */
    @CheckForNull
    public Property createMDProperty(PropertyColumn column)
    {
        // A DiagramTableImpl gives the property manager for the element and column; other tables
        // use the generic type manager.
        PropertyManager manager = table instanceof DiagramTableImpl
                ? ((DiagramTableImpl)table).getPropertyManager(getElement(), column.getId())
                : GenericTableHelper.getTypePropertyManager(getElement(), column.getId());
        Property property = manager != null ? manager.getProperty(column.getId()) : null;
        // The clone is returned, so changing the returned property leaves the manager's own
        // property as it was; null when there is no manager or no property.
        return property != null ? property.clone() : null;
    }
}
