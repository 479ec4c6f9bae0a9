// Stand-in for the host modelling tool's API: a specification panel listing an element's properties.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels;

import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ProxySpecificationComponent extends JPanel
{
    /** Shows name, ID and owner of the element, each only if the validator accepts its property name. */
    public ProxySpecificationComponent(Element element)
    {
        super(new BorderLayout());
        PropertyNameValidator validator = createValidator();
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
        for (Object[] row : rows)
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
