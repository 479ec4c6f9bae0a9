// Stand-in for the host modelling tool's API: a named element that owns members.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class Namespace extends NamedElement
{
}
