/*
 * Collects the text of copied table cells, keyed by row and then column, and renders it as
 * tab-separated lines for the clipboard. recordCell turns each cell into text through a
 * TableDataConverter and stores the result through putCell. toText then joins the stored cells in
 * the order they were recorded. The static parse methods pass pasted text to g with a fixed set of
 * normalization options.
 */
package com.quadalin.diagramtableimpl.clipboard;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableDataConverter;
import com.quadalin.magicdraw.copypaste.base.g;

import java.awt.datatransfer.DataFlavor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableClipboardData {

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static final String CELL_SEPARATOR = "\t";

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableClipboardData() {}

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static final DataFlavor TABLE_DATA_FLAVOR = new DataFlavor(TableClipboardData.class, "Table Content");

    /**
     * The outer map goes from row index to that row's cells, and the inner map goes from column
     * index to text. LinkedHashMap keeps insertion order, so output follows recording order rather
     * than numeric order. A repeated (row, column) replaces the text in place without moving it.
     */
    private Map<Integer, Map<Integer, String>> cells = new LinkedHashMap<>();
    /**
     * Built on the first recordCell call from the table passed then, and reused for every later
     * call whatever table those calls pass.
     */
    private TableDataConverter converter;

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public void putCell(int row, int column, String text) {
        cells.computeIfAbsent(row, r -> new LinkedHashMap<>()).put(column, text);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void recordCell(Table diagramTable, int row, int column) {
        if (converter == null) {
            converter = new TableDataConverter(diagramTable);
        }

        String text = converter.cellToText(row, column);
        putCell(row, column, text);
    }

    @Override
    public String toString() {
        // Uses multiline false, so only cells whose text holds a line break are quoted;
        // TableTransferable uses this as its plain-string form.
        return toText(false);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public String toText(boolean multiline) {
        // Cells join with tabs and rows with newlines, with no trailing newline; no cells gives an
        // empty string. A cell is wrapped in double quotes when multiline is true or its text has
        // a newline, e.g. row cells a and x\ny give a, a tab, then "x\ny". A null cell text makes
        // contains throw NullPointerException.
        return cells.values().stream()
                .map(rowCells -> rowCells.values().stream()
                        .map(text -> (multiline || text.contains("\n")) ? "\"" + text + "\"" : text)
                        .collect(Collectors.joining(CELL_SEPARATOR)))
                .collect(Collectors.joining("\n"));


    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static g parseTextDefault(String contents) {
        // Same as parseText with multiline false.
        return parseText(contents, false);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static g parseText(String contents, boolean multiline) {
        return new g(contents, multiline, new g.c[]{g.c.TRIM_LINE, g.c.NORMALIZE_TABS, g.c.NORMALIZE_SIMPLE_SPACES});

    }
}
