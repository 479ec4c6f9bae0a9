// Stand-in for the host modelling tool's API: a specification panel listing an element's properties.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels;

import com.quadalin.magicdraw.properties.qproperties.QPropertiesConfigurator;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ProxySpecificationComponent extends JPanel
{
    /**
     * Shows name, ID, owner and the tags of the element's stereotypes (as "Q:properties:tag"), each only if the
     * validator accepts its property name, narrowed by the configurator the registered factory gives for the element.
     */
    public ProxySpecificationComponent(Element element)
    {
        super(new BorderLayout());
        PropertyNameValidator validator = createValidator();
        QPropertiesConfigurator configurator = SpecificationDialogManager.getManager().getSpecificationFactory()
                .createConfigurator(element, null);
        if (configurator != null)
        {
            validator = configurator.createValidator(validator);
        }
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        Element owner = element.getOwner();
        Object[][] rows = {{"name", element.getHumanName()}, {"ID", element.getID()},
                {"owner", owner != null ? owner.getHumanName() : ""}};
        List<Object[]> properties = new ArrayList<>(Arrays.asList(rows));
        for (Stereotype stereotype : StereotypesHelper.getStereotypes(element))
        {
            for (Property tag : stereotype.getAttribute())
            {
                properties.add(new Object[] {QPropertiesHelper.getQPropertyName(tag.getName(), "properties"),
                        StereotypesHelper.getStereotypePropertyValue(element, stereotype, tag.getName())});
            }
        }
        for (Object[] row : properties)
        {
            if (validator.isValid((String) row[0], element))
            {
                model.addRow(row);
            }
        }
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    /** The general panel shows every property. */
    public PropertyNameValidator createValidator()
    {
        return (name, element) -> true;
    }
}
