/*
 * Connects a table window's marker bar to its property table. It supplies an AnnotationMarkerModel
 * as the marker model. It maps marker offsets, which are pixel positions down the table including
 * its header, to points on the bar and back. On scrollTo it scrolls to and selects the cell of the
 * first marker found in the range.
 */
package com.quadalin.diagramtableimpl.marker;

import com.jidesoft.marker.AbstractMarkerSupport;
import com.jidesoft.marker.MarkerModel;
import com.jidesoft.range.IntegerRange;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.Point;
import java.util.List;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class TableMarkerSupport extends AbstractMarkerSupport {
    /**
     * Used only to reach the table view, which is looked up again on every call rather than
     * cached.
     */
    private TableDiagramWindowPanel diagramTable;

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableMarkerSupport( TableDiagramWindowPanel diagramTable ) {
        this.diagramTable = diagramTable;
    }

    @Override
    protected MarkerModel createMarkerModel() {
        return new AnnotationMarkerModel();
    }

    public AnnotationMarkerModel annotationMarkerModel() {
        return ( (AnnotationMarkerModel)super.getMarkerModel() );
    }

    @Override
    public void scrollTo( int start, int end, boolean animate ) {
        List markers = annotationMarkerModel().getMarkersAt( start, end );
        if ( !markers.isEmpty() ) {
            // Only the first marker in the range is used; the cast relies on the model holding
            // TableCellMarker instances.
            TableCellMarker marker = (TableCellMarker)markers.get( 0 );
            MultiplePropertyTable propertyTable = diagramTable.getTableWindow().getTableView();

            int row = marker.getRow();
            int col = marker.getColumn();
            propertyTable.scrollRectToVisible( propertyTable.getCellRect( row, col, true ) );

            // Row and column are set on separate selection models, so exactly that one cell ends
            // up selected.
            propertyTable.getSelectionModel().setSelectionInterval( row, row );
            propertyTable.getColumnModel().getSelectionModel().setSelectionInterval( col, col );
        }
    }

    @Override
    public Point indexToPoint( int index, int scrollbarHeight ) {
        int viewHeight = getTableHeight();
        // Scales a table offset to the bar height with integer division: index 300 in a 600-pixel
        // table on a 200-pixel bar gives y 100. A zero table height returns the origin instead of
        // dividing by zero.
        return viewHeight == 0 ? new Point() : new Point( 0, ( index * scrollbarHeight ) / viewHeight );
    }

    /**
     * Height of the table including its header, but not less than the height of its parent.
     */
    private int getTableHeight() {
        MultiplePropertyTable propertyTable = diagramTable.getTableWindow().getTableView();
        return Math.max( propertyTable.getSize().height + propertyTable.getTableHeader().getSize().height, propertyTable.getParent().getSize().height );
    }

    @Override
    public IntegerRange pointToIndexRange( Point point, int scrollbarHeight ) {
        int viewHeight = getTableHeight();
        // The inverse of indexToPoint: y 100 on a 200-pixel bar over a 600-pixel table gives index
        // 300. The range extends by 600 / 200 = 3, one bar pixel's worth of offsets. A zero
        // scrollbarHeight throws ArithmeticException.
        int index = ( point.y * viewHeight ) / scrollbarHeight;
        return new IntegerRange( index, index + ( viewHeight / scrollbarHeight ) );
    }

    @Override
    public MarkerModel getMarkerModel() {
        return annotationMarkerModel();
    }
}
