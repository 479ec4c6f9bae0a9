/*
 * Clipboard payload that offers copied cells both as plain text and under the table's own flavor.
 * The string flavors inherited from StringSelection return the toString form, which quotes only
 * multi-line cells. TABLE_DATA_FLAVOR returns the toText(true) form, which quotes every cell.
 */
package com.quadalin.diagramtableimpl.clipboard;

import com.quadalin.annotation.NotApi;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.annotation.CheckForNull;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableTransferable extends StringSelection {

    /**
     * Both text forms are built once in the constructor, so later changes to the
     * TableClipboardData are not seen.
     */
    private String quotedText;

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableTransferable(TableClipboardData tableClipboardData) {
        super(tableClipboardData.toString());
        this.quotedText = tableClipboardData.toText(true);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavors = super.getTransferDataFlavors();
        DataFlavor[] newFlavors = new DataFlavor[flavors.length + 1];
        System.arraycopy(flavors, 0, newFlavors, 0, flavors.length);

        // Appended after the inherited flavors so their order is kept.
        newFlavors[flavors.length] = TableClipboardData.TABLE_DATA_FLAVOR;
        return newFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return super.isDataFlavorSupported(flavor) || TableClipboardData.TABLE_DATA_FLAVOR.equals(flavor);
    }

    @Override
    @CheckForNull
    public Object getTransferData(DataFlavor flavor) throws IOException, UnsupportedFlavorException {
        if (TableClipboardData.TABLE_DATA_FLAVOR.equals(flavor)) {
            // Checked before super because StringSelection throws UnsupportedFlavorException for
            // flavors it does not know.
            return quotedText;
        }

        return super.getTransferData(flavor);
    }
}
