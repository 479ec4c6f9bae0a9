// Stand-in for the host modelling tool's API: a profile, the package of stereotypes.
package com.quadalin.uml2.ext.magicdraw.mdprofiles;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;

public class Profile extends Package
{
}
