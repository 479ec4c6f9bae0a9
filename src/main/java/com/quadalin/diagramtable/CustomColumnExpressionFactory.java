/*
 * Builds expression contexts for custom table columns: createContext accepts a property request
 * only when its purpose text begins with the custom-column prefix. It then wraps the requesting
 * element together with the column name cut from the rest of that purpose, and returns null for
 * every other purpose. The nested context keeps both values as given and describes itself through
 * a localized table resource filled with a reference path and the column name.
 */
package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.derivedproperty.PropertyRequestData;
import com.quadalin.magicdraw.expressions.ExpressionContext;
import com.quadalin.magicdraw.expressions.ExpressionContextFactory;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
class CustomColumnExpressionFactory extends ExpressionContextFactory {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    CustomColumnExpressionFactory() {
    }

    @CheckForNull
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Override
    public ExpressionContext createContext(PropertyRequestData requestData) {
        String prefix = "Table Custom Column:";
        String purpose = requestData.getPurpose();
        // The match is case-sensitive and includes the trailing colon, so "table custom column:X"
        // or a purpose lacking the colon yields null.
        if (purpose.startsWith(prefix)) {
            // Everything after the prefix becomes the column name, untrimmed: "Table Custom
            // Column:Cost" gives "Cost", while "Table Custom Column: Cost" keeps the leading
            // space.
            return new CustomColumnExpression(requestData.getElement(), purpose.substring(prefix.length()));
        }
        return null;
    }

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    private static class CustomColumnExpression implements ExpressionContext {
        private final Element element;
        private final String columnName;

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        public CustomColumnExpression(Element element, String columnName) {
            this.element = element;
            this.columnName = columnName;
        }

        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Override
        public String getContextRepresentation(@CheckForNull final String referencePath) {
            // The possibly null reference path fills the first argument of the TABLE_CUSTOM_COLUMN
            // pattern and the column name the second.
            return TablesResources.getStringFor("TABLE_CUSTOM_COLUMN", new Object[] {referencePath, columnName});
        }

        @CheckForNull
        @Deprecated
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Override
        public Element getContextElement() {
            return element;
        }
    }
}
