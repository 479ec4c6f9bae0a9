/*
 * Checks the up and down toolbar buttons that reorder rows, and the enabled state of the move and
 * remove buttons as the selection changes. Each test opens a window of three elements, sets a
 * selection with pressCell or selection intervals, and clicks buttons on the event thread. It then
 * drains the queue and reads row names through a TestHost.Opened view. A manual move clears the
 * stored sort and keeps the whole order as one rowsOrder tag value, so the moved order survives a
 * rebuild.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.pressCell;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MoveRowsTest
{
    /**
     * Button ids in the order in which their enabled flags are compared.
     */
    private static final List<String> MOVE_AND_REMOVE = List.of("TABLE_UP_BUTTON", "TABLE_DOWN_BUTTON", "REMOVE_FROM_TABLE_BUTTON",
            "REMOVE_FROM_MODEL_BUTTON");

    @Test
    void upMovesTheSelectedRowOnePlaceStopsTheSortAndTheOrderStaysAfterARebuild() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Door");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        JTable view = table.getPropertyTable();
        // The click at (40, 5) on the header sorts the rows, and the next assertion expects the
        // sorted order Car, Door, Wheel.
        SwingUtilities.invokeAndWait(() -> view.getTableHeader().dispatchEvent(
                new MouseEvent(view.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 40, 5, 1, false, MouseEvent.BUTTON1)));
        TableUser.drain();
        assertEquals(List.of("Car", "Door", "Wheel"), names(diagram, table));

        SwingUtilities.invokeAndWait(() ->
        {
            // Selecting the last row, Wheel, enables up but not down.
            pressCell(view, 2, 0, false);
            assertEquals(List.of(true, false), enabled(diagram, "TABLE_UP_BUTTON", "TABLE_DOWN_BUTTON"));
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_UP_BUTTON").doClick();
            // Two clicks move Wheel from row 2 to row 0, and the selection follows it; at the top,
            // up becomes disabled and down enabled.
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_UP_BUTTON").doClick();
        });
        TableUser.drain();

        assertEquals(List.of("Wheel", "Car", "Door"), names(diagram, table));
        assertEquals(0, view.getSelectedRow());
        assertEquals(List.of(false, true), enabled(diagram, "TABLE_UP_BUTTON", "TABLE_DOWN_BUTTON"));
        // The manual move removes every sort tag value and stores the order as a single rowsOrder
        // value.
        assertTrue(TableSaveLoadManager.getTagValues(table.getDiagramElement(), "sort").isEmpty());
        assertEquals(1, TableSaveLoadManager.getTagValues(table.getDiagramElement(), "rowsOrder").size());
        // Rebuilding reads the stored order back, so the rows keep the moved order rather than a
        // sorted one.
        SwingUtilities.invokeAndWait(table::build);
        assertEquals(List.of("Wheel", "Car", "Door"), names(diagram, table));
        TableUser.closeWindow(diagram);
    }

    @Test
    void onlyARunOfSelectedSiblingsMovesAndNothingSelectedMovesOrRemovesNothing() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Door");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        JTable view = table.getPropertyTable();
        SwingUtilities.invokeAndWait(() ->
        {
            // With no row selected, none of the four buttons is enabled.
            assertEquals(List.of(false, false, false, false), enabled(diagram, MOVE_AND_REMOVE.toArray(new String[0])));
            view.setRowSelectionInterval(0, 0);
            view.addRowSelectionInterval(2, 2);
            // The selection was set in code, so the button states are recomputed explicitly; rows
            // 0 and 2 are not adjacent, so only the two remove buttons become enabled.
            TableUtils.updateStateForCommandBarActions(table);
            assertEquals(List.of(false, false, true, true), enabled(diagram, MOVE_AND_REMOVE.toArray(new String[0])));
            // Rows 1 and 2 form a run of neighbours: up is enabled, and down is not because the
            // run ends at the last row.
            view.setRowSelectionInterval(1, 2);
            TableUtils.updateStateForCommandBarActions(table);
            assertEquals(List.of(true, false), enabled(diagram, "TABLE_UP_BUTTON", "TABLE_DOWN_BUTTON"));
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_UP_BUTTON").doClick();
        });
        TableUser.drain();

        // Moving the run Wheel, Door up one place puts Car below it, and the selection moves with
        // the run to rows 0 and 1.
        assertEquals(List.of("Wheel", "Door", "Car"), names(diagram, table));
        assertEquals(List.of(0, 1), Stream.of(0, 1, 2).filter(view::isRowSelected).collect(Collectors.toList()));
        // Ctrl+Down moves the selected run back down one place, restoring Car, Wheel, Door.
        SwingUtilities.invokeAndWait(() -> TableUser.key(view, KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK));
        assertEquals(List.of("Car", "Wheel", "Door"), names(diagram, table));
        TableUser.closeWindow(diagram);
    }

    private static List<String> names(DiagramPresentationElement diagram, DiagramTableImpl table)
    {
        // Wraps the diagram and table in TestHost.Opened only to reuse its rowNames.
        return new TestHost.Opened(diagram, table).rowNames();
    }

    private static List<Boolean> enabled(DiagramPresentationElement diagram, String... actionIds)
    {
        // Reads each button's enabled flag, keeping the order of the ids given.
        return Stream.of(actionIds).map(id -> toolbarButton(DiagramWindowPanel.getPanel(diagram), id).isEnabled()).collect(Collectors.toList());
    }
}
