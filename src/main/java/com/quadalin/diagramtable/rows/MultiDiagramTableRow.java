package com.quadalin.diagramtable.rows;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Row that groups other rows. It represents the element of the first grouped row.
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class MultiDiagramTableRow extends DiagramTableRow
{
    private Collection<? extends DiagramTableRow> rows;

    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    MultiDiagramTableRow(Collection<? extends DiagramTableRow> rows, Table table)
    {
        // rows must not be empty, since next() throws NoSuchElementException on an empty
        // collection. The row takes the element of the first row in iteration order.
        super(rows.iterator().next().getElement(), table, false);
        // Copied into an unmodifiable list, so later changes to the caller's collection do not
        // show through getRows, and callers cannot modify it.
        this.rows = Collections.unmodifiableList(new ArrayList<>(rows));
    }

    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Collection<? extends DiagramTableRow> getRows()
    {
        return rows;
    }
}
