// Stand-in for the host modelling tool's API: the model element of a diagram.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class Diagram extends Namespace
{
}
