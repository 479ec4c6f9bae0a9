/*
 * Marker that also records the table cell, as view row and view column, that it refers to.
 * AnnotationMarkerModel sets both after creating it, and TableMarkerSupport.scrollTo reads them to
 * scroll to and select that cell.
 */
package com.quadalin.diagramtableimpl.marker;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.annotation.d;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class TableCellMarker extends d {
    /**
     * Both stay 0 until set, so an unset marker refers to the top-left cell.
     */
    private int row;
    private int column;

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableCellMarker( int startOffset, int endOffset, int type, String toolTipText ) {
        super( startOffset, endOffset, type, toolTipText );
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public int getRow() {
        return row;
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void setRow( int row ) {
        this.row = row;
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public int getColumn() {
        return column;
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void setColumn( int column ) {
        this.column = column;
    }

}
