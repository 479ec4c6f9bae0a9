/*
 * Checks the number column that appears once the showElementNumber tag is set: its header is "#",
 * and each row shows its position counted from 1. A double click on a number cell opens the
 * specification dialog of that row's element. Cell texts and dialog titles are collected on the
 * event thread, and matching dialogs are disposed there so they do not outlive the test; the
 * assertions run afterwards.
 */
package com.quadalin.diagramtable.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NumberColumnTest
{
    @Test
    void numberColumnCountsTheRowsAndADoubleClickOnItOpensTheRowElementsSpecification() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Gearbox");
        // The tag is set inside a session, and drain lets the table pick up the change and show
        // the number column.
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Show Numbers",
                () -> TableSaveLoadManager.setTagValue(diagram.getDiagram(), "showElementNumber", true));
        TableUser.drain();
        List<String> cells = new ArrayList<>();
        List<String> dialogs = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            JTable view = TableManager.getTable(diagram).getPropertyTable();
            cells.add(view.getColumnName(0));
            for (int row = 0; row < view.getRowCount(); row++)
            {
                // Each entry pairs column 0 with the name in column 1, for example "1 Car".
                cells.add(view.getValueAt(row, 0) + " " + view.getValueAt(row, 1));
            }
            Rectangle cell = view.getCellRect(1, 0, true);
            // A press and release with click count 1, then again with count 2, make a double click
            // in row 1 (Gearbox), column 0.
            for (int click = 1; click <= 2; click++)
            {
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 3, cell.y + 3, click, false, 1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 3, cell.y + 3, click, false, 1));
            }
            for (Window window : Window.getWindows())
            {
                // Only specification dialogs are recorded and closed.
                if (window instanceof Dialog && window.isShowing() && ((Dialog) window).getTitle().startsWith("Specification of"))
                {
                    dialogs.add(((Dialog) window).getTitle());
                    window.dispose();
                }
            }
        });

        assertEquals(List.of("#", "1 Car", "2 Gearbox"), cells);
        assertTrue(dialogs.contains("Specification of Class Gearbox"), dialogs.toString());
        TableUser.closeWindow(diagram);
    }
}
