/*
 * Checks two ways to select cells in bulk. The header popup's Select Column Cells selects every
 * row of that one column. The menu shortcut with A selects all rows and all columns. All steps run
 * inside one invokeAndWait, so each selection is read directly after the events that made it.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.press;
import static com.quadalin.diagramtable.TableUser.pressCell;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectCellsTest
{
    @Test
    void headerMenuSelectsTheColumnCellsAndCtrlASelectsAllRows() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Door");
        MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
        SwingUtilities.invokeAndWait(() ->
        {
            pressCell(view, 1, 0, false);
            Rectangle owner = view.getTableHeader().getHeaderRect(1);
            // Pressing inside the second column's header rectangle with the last flag true opens
            // the header popup that popupItems then reads.
            press(view.getTableHeader(), owner.x + 3, 3, true);
            popupItems().get("Select Column Cells").doClick();
            assertArrayEquals(new int[] {0, 1, 2}, view.getSelectedRows());
            assertArrayEquals(new int[] {1}, view.getSelectedColumns());

            pressCell(view, 2, 1, false);
            key(view, KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK);
            assertArrayEquals(new int[] {0, 1, 2}, view.getSelectedRows());
            // Columns 0 and 1 are all the columns the table shows, so every cell is selected.
            assertArrayEquals(new int[] {0, 1}, view.getSelectedColumns());
        });
        TableUser.closeWindow(diagram);
    }
}
