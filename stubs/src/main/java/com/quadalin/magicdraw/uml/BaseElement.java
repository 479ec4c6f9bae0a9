// Stand-in for the host modelling tool's API: the common interface of model and presentation elements.
package com.quadalin.magicdraw.uml;

public interface BaseElement
{
    String getID();

    String getHumanName();

    boolean isEditable();
}
