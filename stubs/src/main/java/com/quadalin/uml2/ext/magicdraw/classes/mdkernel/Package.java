// Stand-in for the host modelling tool's API: a package of model elements.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class Package extends Namespace
{
}
