// Stand-in for the host modelling tool's API: a node of a specification dialog's tree (used as a type only).
package com.quadalin.magicdraw.ui.dialogs.specifications.tree.node;

public class ElementSpecificationNode
{
}
