/*
 * Wraps a single-element action for table use and replaces any provider passed to setProvider with
 * a SpecificationElementProvider bound to this wrapper. The action's element thus comes from the
 * diagram element of the wrapper's current table.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.actions.wrappers.DefaultTableSingleModelElementActionWrapper;
import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.magicdraw.uml.actions.SingleModelElementAction;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
final class SpecificationActionWrapper extends DefaultTableSingleModelElementActionWrapper {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    SpecificationActionWrapper(SingleModelElementAction action, boolean needTable) {
        super(action, needTable);
    }

    @Override
    public void setProvider(ModelElementProvider provider) {
        // The provider argument is discarded. The table's diagram element is used instead of
        // whatever element the caller supplied.
        super.setProvider(new SpecificationElementProvider(this));
    }
}
