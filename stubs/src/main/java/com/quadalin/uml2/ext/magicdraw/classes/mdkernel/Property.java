// Stand-in for the host modelling tool's API: a typed attribute (also a stereotype tag).
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class Property extends NamedElement
{
    private Classifier type;

    public Classifier getType()
    {
        return type;
    }

    public void setType(Classifier type)
    {
        Classifier old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }
}
