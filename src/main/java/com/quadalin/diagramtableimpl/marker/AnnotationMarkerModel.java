package com.quadalin.diagramtableimpl.marker;

import com.jidesoft.marker.Marker;
import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.b;
import com.quadalin.magicdraw.annotation.d;

/**
 * Marker model whose every creation and add path yields a TableCellMarker, so callers may cast the
 * markers it returns.
 */
@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class AnnotationMarkerModel extends b {

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public AnnotationMarkerModel() {}

    protected TableCellMarker createTableMarker( int markerMode, int startOffset, int endOffset, String annotationID ) {
        return new TableCellMarker( markerMode, startOffset, endOffset, annotationID );
    }

    public synchronized TableCellMarker addTableMarker( int markerMode, int startOffset, int endOffset,
            String annotationID ) {
        return (TableCellMarker)super.b( markerMode, startOffset, endOffset, annotationID );
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableCellMarker addAnnotationMarker( int lineNumber, int x, int y, Annotation annotation ) {
        // Arguments go in by position as (lineNumber, lineNumber + 5, 1). For example, 40 gives
        // 40, 45, 1. x becomes the row and y the column.
        TableCellMarker marker = addTableMarker( lineNumber, lineNumber + 5, 1, a( annotation ) );
        marker.a( annotation );
        marker.setRow( x );
        marker.setColumn( y );
        return marker;
    }

    /**
     * The inherited entry points below all route to the table-cell versions. Without them, a plain
     * marker could reach the casts in TableMarkerSupport.
     */
    @Override
    public d b( int n, int n2, int n3, String string ) {
        return addTableMarker( n, n2, n3, string );
    }

    @Override
    protected d a( int n, int n2, int n3, String string ) {
        return createTableMarker( n, n2, n3, string );
    }

    protected Marker createMarker( int n, int n2, int n3, String string ) {
        return createTableMarker( n, n2, n3, string );
    }

    @Override
    public Marker addMarker( int n, int n2, int n3, String string ) {
        return addTableMarker( n, n2, n3, string );
    }
}
