// Stand-in for the host modelling tool's API: a literal of an enumeration.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class EnumerationLiteral extends InstanceSpecification
{
}
