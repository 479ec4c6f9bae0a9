/*
 * Configures the base purpose factory with the "Table Scope" purpose and a function that renders a
 * query as localized TABLE_SCOPE_QUERY text, with the query as its only format argument.
 */
package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.expressions.PurposeExpressionContextFactory;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
class TableScopeExpressionFactory extends PurposeExpressionContextFactory {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    TableScopeExpressionFactory() {
        super("Table Scope",
                (query) -> TablesResources.getStringFor("TABLE_SCOPE_QUERY", new Object[] {query}));
    }
}
