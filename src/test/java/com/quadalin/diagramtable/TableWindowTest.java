/*
 * Opens a built table's diagram window and checks what it shows. The window uses the table panel;
 * the columns are Name and Owner; the rows list the three classes in order. After the window
 * closes, the manager no longer has a table for the diagram. Everything that touches Swing runs in
 * one event-thread task.
 */
package com.quadalin.diagramtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TableWindowTest
{
    @Test
    void openedTableWindowShowsScopeRowsAndTypeColumnsAndClosingDisposesTheTable() throws Exception
    {
        DiagramPresentationElement diagram = TestHost.openTable("Car:speed", "Wheel:size", "Engine").diagram();
        List<Object> cells = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            // Opening through the project's window manager must produce a TableDiagramWindowPanel,
            // not an ordinary diagram panel.
            DiagramWindow window = diagram.getProject().getProjectDiagramWindowsManager().openWindow(diagram);
            assertTrue(window.getPanel() instanceof TableDiagramWindowPanel);
            MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
            // Column headers are read first and then each row's first cell, so one list checks
            // both the layout and the row order.
            for (int column = 0; column < view.getColumnCount(); column++)
            {
                cells.add(view.getColumnName(column));
            }
            for (int row = 0; row < view.getRowCount(); row++)
            {
                cells.add(String.valueOf(view.getValueAt(row, 0)));
            }
            // The window is closed inside the same task, so no queued work runs between reading
            // the cells and closing.
            diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram);
        });

        assertEquals(List.of("Name", "Owner", "Car", "Wheel", "Engine"), cells);
        // A null table after closing shows the manager dropped the diagram's table when its window
        // closed.
        assertNull(TableManager.getTable(diagram));
    }
}
