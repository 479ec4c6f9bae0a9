// Stand-in for the host modelling tool's API: told which model elements changed the properties of a built entity.
package com.quadalin.magicdraw.ui.diagrams.activation;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;

public interface EntityPropertyChangeListener
{
    void entitiesChanged(Collection<Element> entities);
}
