/*
 * Keeps the annotation markers beside a diagram table in step with the table. s registers a
 * build-state listener on the table window and an annotation listener with the shared
 * AnnotationManager. u removes those two and the table-model listener. The build-state listener
 * attaches the table-model listener to the current model, and all three listeners call z. B fills
 * the panel's AnnotationMarkerModel by scanning every cell, adding at most one marker per
 * annotation per row.
 */
package com.quadalin.diagramtableimpl.marker;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.annotations.TableCellAnnotationProvider;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.annotation.AnnotationManagerListener;
import com.quadalin.magicdraw.annotation.g;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildStateEvent;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildStateUpdateListener;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class TableAnnotationSync extends g {

    /**
     * Each listener is a single instance kept for this object's lifetime, so u removes the same
     * objects that were added.
     */
    private AnnotationListener annotationListener = new AnnotationListener();
    private TableModelListener tableModelListener = new TableModelChangeListener();
    private BuildStateUpdateListener buildStateListener = new BuildStateListener();

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableAnnotationSync( TableDiagramWindowPanel ownerWindowPanel ) {
        super( ownerWindowPanel );
    }

    @Override
    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void s() {
        super.s();
        // The table-model listener is not added here; BuildStateListener attaches it once a table
        // view exists.
        getWindowPanel().getTableWindow().addBuildStateUpdateListener( buildStateListener );
        AnnotationManager.getInstance().addListener( annotationListener );
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void u() {
        // Teardown copes with a null table window or table view and removes only what it can
        // reach; the annotation listener is removed in every case and super.u runs last.
        DiagramTableImpl tableWindow = getWindowPanel().getTableWindow( false );
        if ( tableWindow != null ) {
            tableWindow.removeBuildStateUpdateListener( buildStateListener );

            MultiplePropertyTable table = tableWindow.getTableView();
            if ( table != null ) {
                table.getModel().removeTableModelListener( tableModelListener );
            }
        }
        AnnotationManager.getInstance().removeListener( annotationListener );
        super.u();
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected void B() {
        TableDiagramWindowPanel window = getWindowPanel();
        // The cast relies on the marker area's model being the AnnotationMarkerModel that
        // TableMarkerSupport.createMarkerModel creates.
        AnnotationMarkerModel markerModel = (AnnotationMarkerModel)window.getMarkerArea().getMarkerSupport()
                .getMarkerModel();

        DiagramTableImpl tableWindow = window.getTableWindow();
        if ( tableWindow != null ) {
            addTableMarkers( markerModel, tableWindow );
        }
    }

    private void addTableMarkers( AnnotationMarkerModel markerModel, Table table ) {
        MultiplePropertyTable propertyTable = table.getPropertyTable();
        Collection rowAnnotations;
        // Walks view rows and view columns, mapping each view column to its model index before
        // looking up the PropertyColumn, so reordered columns still find their property; columns
        // with no PropertyColumn are skipped.
        for ( int row = 0; row < propertyTable.getRowCount(); ++row ) {
            DiagramTableRow diagramTableRow = (DiagramTableRow)propertyTable.getRowAt( row );
            // Reset for each row. An annotation found in several cells of one row gets one marker
            // at its leftmost view column: annotation A on columns 1 and 3 of row 2 gives one
            // marker at (2, 1). The same annotation in another row gets its own marker.
            rowAnnotations = new HashSet();
            for ( int viewCol = 0; viewCol < propertyTable.getColumnCount(); ++viewCol ) {
                PropertyColumn propertyColumn = propertyTable.getMultiplePropertyTableModel()
                        .getAdditionalColumn(
                                propertyTable.getColumnModel().getColumn( viewCol ).getModelIndex() );
                if ( propertyColumn != null ) {
                    Collection<Annotation> annotations = TableCellAnnotationProvider.getInstance()
                            .getAnnotations( table, diagramTableRow, propertyColumn, t() );
                    for ( Annotation annotation : annotations ) {
                        if ( !rowAnnotations.contains( annotation ) ) {
                            rowAnnotations.add( annotation );
                            addCellMarker( markerModel, table, annotation, row, viewCol );
                        }
                    }
                }
            }
        }
    }

    private static void addCellMarker( AnnotationMarkerModel markerModel, Table table, Annotation annotation, int row,
            int col ) {
        MultiplePropertyTable propertyTable = table.getPropertyTable();
        Rectangle cellBounds = propertyTable.getCellRect( row, col, true );
        // The marker offset is the cell's top y plus the header height, the same vertical scale
        // TableMarkerSupport.getTableHeight uses. A cell at y 40 under a 20-pixel header starts at
        // 60, and addAnnotationMarker then spans 60 to 65.
        markerModel.addAnnotationMarker( cellBounds.y + propertyTable.getTableHeader().getSize().height, row, col,
                annotation );
    }

    @Override
    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected boolean y() {
        // On top of super.y, also requires that the property table has been created.
        return super.y() && getWindowPanel().getTableWindow().isPropertyTableCreated();
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableDiagramWindowPanel getWindowPanel() {
        // Narrows the result of super.x to the table panel type.
        return (TableDiagramWindowPanel)super.x();
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    @Override
    public DiagramWindowPanel x() {
        // Goes through getWindowPanel, which calls super.x rather than x, so the two methods do
        // not recurse into each other.
        return getWindowPanel();
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class TableModelChangeListener implements TableModelListener {
        @Override
        public void tableChanged( TableModelEvent e ) {
            z();
        }
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class AnnotationListener extends AnnotationManagerListener {
        @Override
        public void updated() {
            z();
        }
    }

    @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class BuildStateListener implements BuildStateUpdateListener {
        @Override
        @NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public void buildStateUpdated( BuildStateEvent buildEvent ) {

            // Removing before adding leaves a single registration on this model even when build
            // updates repeat; with no table view nothing happens, z included.
            MultiplePropertyTable table = getWindowPanel().getTableWindow().getTableView();
            if ( table != null ) {
                TableModel model = table.getModel();
                model.removeTableModelListener( tableModelListener );
                model.addTableModelListener( tableModelListener );
                z();
            }
        }
    }
}
