// Stand-in for the host modelling tool's API: a stereotype; its attributes are its tags.
package com.quadalin.uml2.ext.magicdraw.mdprofiles;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;

public class Stereotype extends Class
{
}
