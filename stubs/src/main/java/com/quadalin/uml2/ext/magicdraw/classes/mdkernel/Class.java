// Stand-in for the host modelling tool's API: a UML class.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class Class extends Classifier
{
}
