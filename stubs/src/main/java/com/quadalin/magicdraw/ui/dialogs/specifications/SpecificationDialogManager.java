// Stand-in for the host modelling tool's API: opens specification dialogs of elements.
package com.quadalin.magicdraw.ui.dialogs.specifications;

import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.ProxySpecificationComponent;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.SpecificationGeneralComponentFactory;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.GraphicsEnvironment;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class SpecificationDialogManager
{
    private static final SpecificationDialogManager MANAGER = new SpecificationDialogManager();

    private SpecificationGeneralComponentFactory factory = new SpecificationGeneralComponentFactory();

    public static SpecificationDialogManager getManager()
    {
        return MANAGER;
    }

    /** The factory that makes the specification component of diagrams (a plug-in may replace it). */
    public void setSpecificationFactory(SpecificationGeneralComponentFactory factory)
    {
        this.factory = factory;
    }

    public SpecificationGeneralComponentFactory getSpecificationFactory()
    {
        return factory;
    }

    /** The element's specification component: for a diagram, the one the factory makes. */
    @CheckForNull
    public JComponent createSpecificationComponent(Element element)
    {
        if (element instanceof Diagram)
        {
            factory.visitDiagram((Diagram) element, null);
            return factory.getComponent();
        }
        return new ProxySpecificationComponent(element);
    }

    /** Builds the element's specification component and shows it in a dialog (no dialog when headless). */
    public void editSpecification(Element element)
    {
        JComponent component = createSpecificationComponent(element);
        if (component == null || GraphicsEnvironment.isHeadless())
        {
            return;
        }
        JDialog dialog = new JDialog(MDDialogParentProvider.getProvider().getDialogOwner(),
                "Specification of " + element.getHumanName());
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(component);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
