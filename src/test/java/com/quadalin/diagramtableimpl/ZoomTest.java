/*
 * Checks the zoom shortcuts on an open table. Ctrl+= and Ctrl+- change both the view's zoom factor
 * and the diagram's stored zoom, the factor stops at a lower bound, and Ctrl+W fits the table to
 * the viewport. After each key press the test drains pending work before reading sizes, since row
 * heights and the preferred size are recomputed after a zoom change. The second test checks that a
 * wrapped row gets back its exact height after zooming in and out again.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static com.quadalin.diagramtable.TableUser.key;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ZoomTest
{
    @Test
    void zoomKeysScaleTheTableWithinTheBoundsKeepingTheSelection() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Engine");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        DiagramPropertyTable view = table.getTableView();
        // Row height at zoom 1, used to show that zooming in grows rows and zooming out shrinks
        // them.
        int height = view.getRowHeight(0);
        SwingUtilities.invokeAndWait(() ->
        {
            // Row 2 is selected so the test can check that zooming keeps the selection.
            view.setRowSelectionInterval(2, 2);
            key(view, KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK);
        });
        drain();
        // One step in from 1 gives 1.1, stored on both the view and the diagram.
        assertEquals(1.1f, view.getZoomFactor(), 0.001f);
        assertEquals(1.1f, diagram.getZoom(), 0.001f);
        assertTrue(view.getRowHeight(0) > height);
        assertArrayEquals(new int[] {2}, view.getSelectedRows());

        SwingUtilities.invokeAndWait(() ->
        {
            // Ten steps out from 1.1; the factor is expected to stop at 0.4 rather than keep
            // falling.
            for (int i = 0; i < 10; i++)
            {
                key(view, KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK);
            }
        });
        drain();
        assertEquals(0.4f, view.getZoomFactor(), 0.001f);
        assertTrue(view.getRowHeight(0) < height);

        SwingUtilities.invokeAndWait(() -> key(view, KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
        drain();
        // The visible part of the viewport, which the fitted table's preferred size must not
        // exceed.
        Dimension shown = table.getComponent().getScrollPane().getViewport().getExtentSize();
        assertEquals(1f, view.getZoomFactor(), 0.05f); // a table that fits at 100% stays readable
        assertTrue(view.getPreferredSize().width <= shown.width && view.getPreferredSize().height <= shown.height);
        assertArrayEquals(new int[] {2}, view.getSelectedRows());

        // Thirty rows named C0 to C29 are too tall for the viewport at full size, so fitting has
        // to shrink them.
        DiagramTableImpl longTable = (DiagramTableImpl) TableManager.getTable(TableUser.openWindow(
                IntStream.range(0, 30).mapToObj(i -> "C" + i).toArray(String[]::new)));
        DiagramPropertyTable longView = longTable.getTableView();
        SwingUtilities.invokeAndWait(() -> key(longView, KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
        drain();
        assertTrue(longView.getZoomFactor() < 0.9f); // a long table shrinks until it fits
        assertTrue(longView.getPreferredSize().height <= longTable.getComponent().getScrollPane().getViewport().getExtentSize().height);
    }

    @Test
    void aWrappedRowHasItsHeightAgainWhenZoomedBack() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        DiagramPropertyTable view = table.getTableView();
        NamedElement car = (NamedElement) table.getRows().get(0).getElement();
        SwingUtilities.invokeAndWait(() -> SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Rename",
                () -> car.setName("Car " + "with a long name ".repeat(30))));
        drain();
        // Height of the wrapped row before zooming; after one step in and one step out the factor
        // is 1 again and the height must match exactly.
        int height = view.getRowHeight(0);
        SwingUtilities.invokeAndWait(() ->
        {
            key(view, KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK);
            key(view, KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK);
        });
        drain();
        assertEquals(1f, view.getZoomFactor(), 0.001f);
        assertEquals(height, view.getRowHeight(0));
        TableUser.closeWindow(diagram);
    }
}
