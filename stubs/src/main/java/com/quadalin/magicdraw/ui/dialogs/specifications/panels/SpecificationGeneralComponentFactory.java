// Stand-in for the host modelling tool's API: the visitor that makes the specification component of an element.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels;

import com.quadalin.magicdraw.properties.qproperties.QPropertiesConfigurator;
import com.quadalin.magicdraw.ui.dialogs.specifications.tree.node.ElementSpecificationNode;
import com.quadalin.uml2.ext.jmi.reflect.VisitorContext;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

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

    // The configurator of the properties the element's specification shows; null: the host's own.
    @CheckForNull
    public QPropertiesConfigurator createConfigurator(Element element, @CheckForNull ElementSpecificationNode node)
    {
        return null;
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
