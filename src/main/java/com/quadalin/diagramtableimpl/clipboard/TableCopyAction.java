/*
 * Copies the selected cells of a diagram's table to the system clipboard. a reports whether the
 * diagram has a table with at least one selected row and one selected column. b records every
 * selected row against every selected column into a TableClipboardData and puts it on the
 * clipboard inside a TableTransferable.
 */
package com.quadalin.diagramtableimpl.clipboard;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.actions.a6;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.Collection;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableCopyAction implements a6.a {

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableCopyAction() {}

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean a(DiagramPresentationElement diagram) {
        Table table = TableManager.getTable(diagram);
        if (table != null) {
            MultiplePropertyTable propertyTable = table.getPropertyTable();
            // Rows are checked through the Swing table's getSelectedRows but columns through the
            // selection manager; both must be non-empty for a true result.
            return propertyTable != null
                    && propertyTable.getSelectedRows().length > 0
                    && TableSelectionManager.getSelectedColumnIndexes(propertyTable).size() > 0;
        }
        return false;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void b(DiagramPresentationElement diagram) {
        Table table = TableManager.getTable(diagram);
        if (table == null) {
            return;
        }

        MultiplePropertyTable propertyTable = table.getPropertyTable();
        // Unlike a, b neither null-checks propertyTable nor requires non-empty selections; an
        // empty selection puts empty text on the clipboard.
        Collection<Integer> selectedRows = TableSelectionManager.getSelectedRowIndexes(propertyTable);
        Collection<Integer> selectedColumns = TableSelectionManager.getSelectedColumnIndexes(propertyTable);

        TableClipboardData tableClipboardData = new TableClipboardData();

        // Takes every pairing of selected rows and columns: rows {2, 5} with columns {0, 3} record
        // (2,0), (2,3), (5,0), (5,3), in the iteration order of the two collections.
        for (Integer row : selectedRows) {
            for (Integer col : selectedColumns) {
                tableClipboardData.recordCell(table, row, col);
            }
        }

        Transferable transferable = new TableTransferable(tableClipboardData);

        // The owner is null, so no callback arrives when another application replaces the
        // clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
    }
}
