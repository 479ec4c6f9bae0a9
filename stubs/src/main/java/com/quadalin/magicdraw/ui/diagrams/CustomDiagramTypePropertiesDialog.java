// Stand-in for the host modelling tool's API: the dialog of a user-defined diagram type's name, stereotype and customized properties.
package com.quadalin.magicdraw.ui.diagrams;

import com.quadalin.magicdraw.help.HelpService;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.customization.ElementPropertiesNamesValidator;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomDiagramTypePropertiesDialog extends CustomDiagramTypeDialog
{
    private final AbstractCustomizableDiagramDescriptor descriptor;
    private final Set<String> takenNames;
    private final Set<String> takenStereotypes;
    private final JTextField nameField;
    private final JTextField stereotypeField;
    private final JTextField propertiesField;
    private final JLabel errorLabel = new JLabel(" ");

    public CustomDiagramTypePropertiesDialog(@CheckForNull Window owner, AbstractCustomizableDiagramDescriptor descriptor,
                                             Set<String> takenNames, Set<String> takenStereotypes, String typeKind,
                                             String helpId)
    {
        super(owner, typeKind);
        this.descriptor = descriptor;
        this.takenNames = takenNames;
        this.takenStereotypes = takenStereotypes;
        nameField = new JTextField(descriptor.getDiagramTypeId(), 30);
        stereotypeField = new JTextField(Objects.toString(descriptor.getStereotypeName(), ""));
        ElementPropertiesNamesValidator validator = createNamesValidator();
        // only the properties the validator accepts are offered
        propertiesField = new JTextField(descriptor.getPropertyNames().stream().filter(name -> validator.isValid(name, null))
                .collect(Collectors.joining(", ")));
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("Name:"));
        fields.add(nameField);
        fields.add(new JLabel("Stereotype:"));
        fields.add(stereotypeField);
        fields.add(new JLabel("Customized properties:"));
        fields.add(propertiesField);
        errorLabel.setForeground(Color.RED);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> apply());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> close(0));
        JButton help = new JButton("Help");
        help.addActionListener(e -> HelpService.getInstance().showHelp(helpId));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(help);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(fields, BorderLayout.NORTH);
        content.add(errorLabel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    protected ElementPropertiesNamesValidator createNamesValidator()
    {
        return new ElementPropertiesNamesValidator();
    }

    // The entries are checked first; the descriptor changes only when all pass.
    private void apply()
    {
        String name = nameField.getText().trim();
        String stereotype = stereotypeField.getText().trim();
        List<String> properties = new ArrayList<>();
        for (String property : propertiesField.getText().split(","))
        {
            if (!property.isBlank())
            {
                properties.add(property.trim());
            }
        }
        String error = null;
        if (name.isEmpty())
        {
            error = "The name is required.";
        }
        else if (!name.equals(descriptor.getDiagramTypeId()) && takenNames.contains(name))
        {
            error = "The name \"" + name + "\" is already used.";
        }
        else if (!stereotype.isEmpty() && !stereotype.equals(descriptor.getStereotypeName())
                 && takenStereotypes.contains(stereotype))
        {
            error = "The stereotype \"" + stereotype + "\" is already used.";
        }
        else
        {
            ElementPropertiesNamesValidator validator = createNamesValidator();
            for (String property : properties)
            {
                if (!validator.isValid(property, null))
                {
                    error = "The property \"" + property + "\" cannot be customized.";
                    break;
                }
            }
        }
        if (error != null)
        {
            errorLabel.setText(error);
            return;
        }
        descriptor.setDiagramTypeId(name);
        descriptor.setStereotypeName(stereotype.isEmpty() ? null : stereotype);
        descriptor.getPropertyNames().clear();
        descriptor.getPropertyNames().addAll(properties);
        close(1);
    }
}
