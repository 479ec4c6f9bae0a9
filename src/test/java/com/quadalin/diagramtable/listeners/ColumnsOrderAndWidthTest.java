/*
 * Checks that column order and widths changed by dragging the header are saved on the diagram and
 * return after a rebuild. It also checks that columns stretch to fill the window until widths are
 * saved, and that the number column stays first. drag builds press, drag and release mouse events
 * on the table header, and its press count also allows a double click on a border. resize sets the
 * diagram window's size. Both helpers drain the event queue so saved state is in place before the
 * assertions.
 */
package com.quadalin.diagramtable.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class ColumnsOrderAndWidthTest
{
    private static final String NAME = "Q:properties:name";
    private static final String OWNER = "Q:properties:owner";

    @Test
    void draggedColumnsAndBordersAreSavedAndComeBackAfterARebuild() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        // Dragging from inside the second header to x 5 moves Owner in front of Name.
        drag(diagram, header(diagram).getHeaderRect(1).x + 20, 5, 1);
        Rectangle first = header(diagram).getHeaderRect(0);
        // Grabbing one pixel inside the first column's right edge and moving 100 pixels right
        // widens Owner by exactly 100.
        drag(diagram, first.x + first.width - 1, first.x + first.width + 99, 1);
        Rectangle second = header(diagram).getHeaderRect(1);
        // A double click on the second column's right border, with no movement, fits Name to its
        // header, so it becomes narrower.
        drag(diagram, second.x + second.width - 1, second.x + second.width - 1, 2);
        SwingUtilities.invokeAndWait(() -> TableManager.getTable(diagram).build());

        Map<String, Integer> widths = TableSaveLoadManager.getColumnWidths(diagram.getDiagram());
        assertEquals(List.of(OWNER, NAME), TableUtils.getColumnIds(TableManager.getTable(diagram)));
        assertEquals(first.width + 100, widths.get(OWNER));
        assertTrue(widths.get(NAME) < second.width, "the name column fits its header");
        // The rebuilt header uses the saved width.
        assertEquals(widths.get(NAME), header(diagram).getHeaderRect(1).width);
        TableUser.closeWindow(diagram);
    }

    @Test
    void columnsFitTheWindowUntilWidthsAreSavedAndTheNumberColumnStaysFirst() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        Diagram element = diagram.getDiagram();
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Numbers and types", () ->
        {
            TableSaveLoadManager.setTagValue(element, "showElementNumber", true);
            TableSaveLoadManager.saveHideColumnsValues(element, List.of("Q:properties:classifier"));
        });
        TableUser.drain();
        // Widths are not saved yet, so the columns stretch to the 1100-pixel window; the check
        // allows up to 3 pixels less than the viewport.
        resize(diagram, 1100);
        JTable view = TableManager.getTable(diagram).getPropertyTable();
        int shown = view.getParent().getWidth();
        assertTrue(view.getWidth() <= shown && view.getWidth() > shown - 4, "the columns fill the window");

        // Dragging from x 10, in the number column, to x 500 leaves the number column first.
        drag(diagram, 10, 500, 1);
        // Moving column 3, type, to the start puts it right after the number column, not before
        // it.
        drag(diagram, header(diagram).getHeaderRect(3).x + 20, 5, 1);
        Rectangle last = header(diagram).getHeaderRect(3);
        // Widening the last column by 50 saves the widths, so the later resize to 700 must not
        // change the header width.
        drag(diagram, last.x + last.width - 1, last.x + last.width + 49, 1);
        int width = header(diagram).getWidth();
        resize(diagram, 700);

        List<String> order = List.of("ELEMENT_NUMBER", "Q:properties:type", NAME, OWNER);
        assertEquals(order, TableUtils.getColumnIds(TableManager.getTable(diagram)));
        // The saved ordering begins with the shown order; entries after the first four are not
        // checked.
        assertEquals(order, TableSaveLoadManager.getColumnOrderingIds(element).subList(0, 4));
        assertEquals(width, header(diagram).getWidth(), "saved widths stay");
        TableUser.closeWindow(diagram);
    }

    /** Presses at x0 (count times), drags to x1 and releases, letting the layout run before the release. */
    private static void drag(DiagramPresentationElement diagram, int x0, int x1, int count) throws Exception
    {
        JTableHeader header = header(diagram);
        SwingUtilities.invokeAndWait(() ->
        {
            for (int click = 1; click <= count; click++)
            {
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, 5, click, false, 1));
                // Steps toward x1 by at most 10 pixels per event; for example 5 to 30 sends 5, 15
                // and 25, and the loop stops on reaching 30.
                for (int x = x0; x != x1; x += Integer.signum(x1 - x) * Math.min(10, Math.abs(x1 - x)))
                {
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 5, click, false, 1));
                }
                // Sends the last position, which the loop never dispatches; with no movement it is
                // skipped, so a press or double click carries no drag.
                if (x1 != x0)
                {
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, 5, click, false, 1));
                }
            }
        });
        // Draining before the release lets the layout triggered by the drag run first.
        TableUser.drain();
        // The release carries the final click count, so two presses end as a double click.
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, x1, 5, count, false, 1)));
        TableUser.drain();
    }

    private static JTableHeader header(DiagramPresentationElement diagram)
    {
        return TableManager.getTable(diagram).getPropertyTable().getTableHeader();
    }

    private static void resize(DiagramPresentationElement diagram, int width) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            DiagramWindow window = diagram.getProject().getProjectDiagramWindowsManager().getWindow(diagram);
            window.setSize(width, 600);
            window.validate();
        });
        TableUser.drain();
    }
}
