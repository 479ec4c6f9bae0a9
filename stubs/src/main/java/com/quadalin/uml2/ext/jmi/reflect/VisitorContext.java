// Stand-in for the host modelling tool's API: the state passed along a model visit.
package com.quadalin.uml2.ext.jmi.reflect;

public class VisitorContext
{
}
