/*
 * Marker model whose markers are TableCellMarker instances that carry an annotation and the cell's
 * row and column. The overrides send the creation and addition paths of the superclass b and of
 * the marker framework's addMarker and createMarker through addTableMarker and createTableMarker.
 * The cast in addTableMarker relies on markers made through these paths being TableCellMarker
 * instances.
 */
package com.quadalin.diagramtableimpl.marker;

import com.jidesoft.marker.Marker;
import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.b;
import com.quadalin.magicdraw.annotation.d;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class AnnotationMarkerModel extends b {

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public AnnotationMarkerModel() {}

    protected TableCellMarker createTableMarker( int startOffset, int endOffset, int type, String toolTipText ) {
        return new TableCellMarker( startOffset, endOffset, type, toolTipText );
    }

    public synchronized TableCellMarker addTableMarker( int startOffset, int endOffset, int type,
            String toolTipText ) {
        // Calls super.b directly; calling b on this object would come back here through the
        // override and recurse.
        return (TableCellMarker)super.b( startOffset, endOffset, type, toolTipText );
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableCellMarker addAnnotationMarker( int lineNumber, int row, int column, Annotation annotation ) {
        // Arguments go in by position as (lineNumber, lineNumber + 5, 1). For example, 40 gives
        // 40, 45, 1.
        TableCellMarker marker = addTableMarker( lineNumber, lineNumber + 5, 1, a( annotation ) );
        // Row and column are set only after the marker has been added, so until these calls they
        // read 0.
        marker.a( annotation );
        marker.setRow( row );
        marker.setColumn( column );
        return marker;
    }

    @Override
    public d b( int startOffset, int endOffset, int type, String toolTipText ) {
        // Redirects to addTableMarker, which goes to super.b, so b on this model reaches the
        // superclass once instead of looping.
        return addTableMarker( startOffset, endOffset, type, toolTipText );
    }

    @Override
    protected d a( int startOffset, int endOffset, int type, String toolTipText ) {
        return createTableMarker( startOffset, endOffset, type, toolTipText );
    }

    protected Marker createMarker( int startOffset, int endOffset, int type, String toolTipText ) {
        return createTableMarker( startOffset, endOffset, type, toolTipText );
    }

    @Override
    public Marker addMarker( int startOffset, int endOffset, int type, String toolTipText ) {
        // Plain marker-framework additions also become TableCellMarker instances, with row and
        // column left at 0.
        return addTableMarker( startOffset, endOffset, type, toolTipText );
    }
}
