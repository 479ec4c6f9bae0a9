/*
 * Supplies the element for a SpecificationActionWrapper. On each call it reads the wrapper's
 * current table and returns that table's diagram element, or null while the wrapper has no table.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
class SpecificationElementProvider implements ModelElementProvider {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    final SpecificationActionWrapper wrapper;

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    SpecificationElementProvider(SpecificationActionWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @CheckForNull
    @Override
    public Element getElement() {
        // The table is looked up on each call, so the result follows whatever table the wrapper
        // holds at that moment.
        Table table = wrapper.getTable();
        return table != null ? table.getDiagramElement() : null;
    }
}
