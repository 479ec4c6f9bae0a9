// Stand-in for the host modelling tool's API: a model element with a name.
package com.quadalin.uml2.ext.magicdraw.classes.mdkernel;

public class NamedElement extends Element
{
    private String name = "";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String old = this.name;
        this.name = name == null ? "" : name;
        firePropertyChange("name", old, this.name);
    }

    @Override
    public String getHumanName()
    {
        return name.isEmpty() ? getHumanType() : getHumanType() + " " + name;
    }
}
