// Stand-in for the host modelling tool's API: the visitor that makes the specification component of an element.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels;

import com.quadalin.uml2.ext.jmi.reflect.VisitorContext;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;

public class SpecificationGeneralComponentFactory
{
    @CheckForNull
    private JComponent component;

    public void visitDiagram(Diagram diagram, @CheckForNull VisitorContext context)
    {
        setComponent(new ProxySpecificationComponent(diagram));
    }

    public void setComponent(@CheckForNull JComponent component)
    {
        this.component = component;
    }

    @CheckForNull
    public JComponent getComponent()
    {
        return component;
    }
}
