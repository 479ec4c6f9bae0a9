/*
 * Checks that annotations on table rows and cells show up as markers in the diagram window's
 * marker area, and which annotations a table cell is given. The first test adds one annotation on
 * a row's element and one on a cell. It checks each marker's row, column and offset against the
 * cell rectangles below the header, then clicks a marker to select its cell. Last, it removes a
 * row and an annotation and checks that the markers follow. Both tests add to the shared
 * AnnotationManager instance, and markers turns the area's marker model into text that can be
 * compared.
 */
package com.quadalin.diagramtableimpl.marker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jidesoft.marker.Marker;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtable.annotations.TableCellAnnotationProvider;
import com.quadalin.diagramtable.annotations.TableCellAnnotationTarget;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.annotation.DiagramAnnotationTarget;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.ui.DiagramMarkerArea;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AnnotationMarkersTest
{
    @Test
    void annotatedRowsGetAMarkerAtTheirHeightThatSelectsTheCellAndFollowsTheTable() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car", "Wheel", "Door");
        // invokeAndWait opens the diagram on the event thread and returns only once that is done,
        // so the panel and marker area fetched below belong to the open window.
        SwingUtilities.invokeAndWait(opened.diagram()::open);
        DiagramTableImpl table = opened.table();
        MultiplePropertyTable view = table.getTableView();
        DiagramMarkerArea area = DiagramWindowPanel.getPanel(opened.diagram()).getMarkerArea();
        List<? extends DiagramTableRow> rows = table.getRows();
        // The column shown at view index 1 is mapped to its model index before the model is asked
        // for it, since the view order of the columns may differ from the model order.
        PropertyColumn owner = view.getMultiplePropertyTableModel().getAdditionalColumn(view.convertColumnIndexToModel(1));
        Annotation onWheel = new Annotation(new DiagramAnnotationTarget(rows.get(1).getElement(), opened.diagram()), "Wheel");
        Annotation onDoorOwner = new Annotation(new TableCellAnnotationTarget(rows.get(2), owner), "Door owner");
        // The annotations are added on the event thread and waited for, so the markers exist when
        // the assertion runs.
        SwingUtilities.invokeAndWait(() -> List.of(onWheel, onDoorOwner).forEach(AnnotationManager.getInstance()::add));
        int header = view.getTableHeader().getHeight();
        // A row element's annotation is marked in column 0, and a cell annotation in its own
        // column. Each offset is the cell's top plus the header height: with a 20-pixel header and
        // 16-pixel rows, Wheel's marker would sit at 16 + 20 = 36.
        assertEquals(List.of("Wheel 1,0 @" + (view.getCellRect(1, 0, true).y + header), "Door owner 2,1 @" + (view.getCellRect(2, 1, true).y + header)), markers(area));

        // Index 1 is the Door marker, in the order asserted above.
        Marker door = area.getMarkerSupport().getMarkerModel().getMarkers().get(1);
        Point point = area.getMarkerSupport().indexToPoint(door.getStartOffset(), area.getHeight());
        // A single click at x 1, one pixel below the point that the marker's offset maps to in an
        // area of its current height.
        SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, 0, 1, point.y + 1, 1, false)));
        assertArrayEquals(new int[] {2}, view.getSelectedRows());
        assertArrayEquals(new int[] {1}, view.getSelectedColumns());

        // Car was row 0; clearing its owner inside a session of the diagram's project removes it
        // from the model.
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Remove Car", () -> rows.get(0).getElement().setOwner(null));
        TableUser.drain();
        TableUser.drain();
        // With Car gone, Wheel moves to row 0, whose cell top is 0, so its offset is just the
        // header height; Door moves to row 1.
        assertEquals(List.of("Wheel 0,0 @" + header, "Door owner 1,1 @" + (view.getCellRect(1, 1, true).y + header)), markers(area));
        // Updates with a matcher for onWheel and an empty list; the next assertion expects only
        // Door's marker to remain.
        SwingUtilities.invokeAndWait(() -> AnnotationManager.getInstance().update(onWheel::equals, List.of()));
        assertEquals(List.of("Door owner 1,1 @" + (view.getCellRect(1, 1, true).y + header)), markers(area));
        // Closes the diagram window that was opened at the start of the test.
        SwingUtilities.invokeAndWait(() -> opened.diagram().getProject().getProjectDiagramWindowsManager().closeWindow(opened.diagram()));
    }

    @Test
    void aCellsTargetsAreTheCellAndTheRowsElementsOnTheTablesDiagram() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car:speed");
        DiagramTableImpl table = opened.table();
        DiagramTableRow car = table.getRows().get(0);
        MultiplePropertyTable view = table.getTableView();
        PropertyColumn name = view.getMultiplePropertyTableModel().getAdditionalColumn(view.convertColumnIndexToModel(0));
        PropertyColumn owner = view.getMultiplePropertyTableModel().getAdditionalColumn(view.convertColumnIndexToModel(1));
        TableCellAnnotationTarget cell = new TableCellAnnotationTarget(car, owner);
        Annotation onCell = new Annotation(cell, "cell");
        Annotation onRow = new Annotation(new DiagramAnnotationTarget(car.getElement(), opened.diagram()), "row");
        Annotation onElement = new Annotation(car.getElement(), "element only");
        List.of(onCell, onRow, onElement).forEach(AnnotationManager.getInstance()::add);

        // The name column gets only the row's diagram-scoped annotation, and the annotation made
        // on the bare element is not returned. List.copyOf lets the result be compared as a list.
        assertEquals(List.of(onRow), List.copyOf(TableCellAnnotationProvider.getInstance().getAnnotations(table, car, name, a -> true)));
        // The owner column also gets its own cell annotation, listed before the row's.
        assertEquals(List.of(onCell, onRow), List.copyOf(TableCellAnnotationProvider.getInstance().getAnnotations(table, car, owner, a -> true)));
        // A cell target resolves to the project of the table's diagram.
        assertSame(opened.diagram().getProject(), AnnotationManager.getInstance().getProject(cell));
    }

    private static List<String> markers(DiagramMarkerArea area)
    {
        // Every marker is cast to TableCellMarker, so any other kind of marker in the area fails
        // with a ClassCastException.
        return area.getMarkerSupport().getMarkerModel().getMarkers().stream().map(m -> (TableCellMarker) m)
                .map(m -> m + " " + m.getRow() + "," + m.getColumn() + " @" + m.getStartOffset()).collect(Collectors.toList());
    }
}
