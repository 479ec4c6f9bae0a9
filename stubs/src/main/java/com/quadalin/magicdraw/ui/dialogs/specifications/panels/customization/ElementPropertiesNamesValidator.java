// Stand-in for the host modelling tool's API: checks the property names typed in a customization dialog.
package com.quadalin.magicdraw.ui.dialogs.specifications.panels.customization;

import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.PropertyNameValidator;

import javax.annotation.CheckForNull;

public class ElementPropertiesNamesValidator implements PropertyNameValidator
{
    /** Any non-blank name is a valid property name. */
    @Override
    public boolean isValid(@CheckForNull String name, @CheckForNull BaseElement context)
    {
        return name != null && !name.isBlank();
    }

    /** The specification mode (standard, expert, all) whose properties the names come from. */
    protected String getMode()
    {
        return "STANDARD";
    }
}
