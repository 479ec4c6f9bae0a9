/*
 * Validates property names for generic table types. A name is first reduced to its real property
 * name and rejected if it matches one of the reserved names in isReservedProperty. Otherwise it is
 * accepted only when the DiagramTable stereotype of the context's profile defines a property of
 * that name and the base validator also accepts it.
 */
package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.customization.ElementPropertiesNamesValidator;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class TablePropertyNameValidator extends ElementPropertiesNamesValidator {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public TablePropertyNameValidator() {
    }

    @Override
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public boolean isValid(String name, BaseElement context) {
        String propertyName = QPropertiesHelper.getRealPropertyName(name);
        if (isReservedProperty(propertyName)) {
            return false;
        } else {
            // Evaluation short-circuits, so the base check only runs for names the stereotype
            // defines; it receives the original name, not the reduced one.
            return StereotypesHelper.getPropertyByName(MagicDrawProfile.getInstance(context).getDiagramTable(),
                    propertyName) != null && super.isValid(name, context);
        }
    }

    private static boolean isReservedProperty(String propertyName) {
        // Exact, case-sensitive comparisons: "sort" is rejected, while "Sort" falls through to the
        // stereotype lookup.
        return "rowsOrder".equals(propertyName)
                || "additionalElements".equals(propertyName)
                || "excludedElements".equals(propertyName)
                || "expandedRows".equals(propertyName)
                || "columnElements".equals(propertyName)
                || "rowElements".equals(propertyName)
                || "sort".equals(propertyName)
                || "options".equals(propertyName)
                || "scope".equals(propertyName);
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Override
    protected String getMode() {
        return "ALL";
    }
}
