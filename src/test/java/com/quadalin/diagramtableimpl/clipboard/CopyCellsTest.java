/*
 * Checks the copy shortcut on a table. With no selection the system clipboard is left alone;
 * otherwise the selected cells are written as text, with tabs between cells and line breaks
 * between rows. A cell value holding a line break is quoted. Selecting a column from the header
 * popup then copies only that column's cells.
 */
package com.quadalin.diagramtableimpl.clipboard;

import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.press;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.actions.ShortcutKeyStrokes;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CopyCellsTest
{
    @Test
    void ctrlCCopiesTheSelectedCellsAsTabSeparatedLines() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
        // The copy action writes to the system clipboard, so reading it back shows what the
        // shortcut put there.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        KeyStroke copy = ShortcutKeyStrokes.getCopyKeyStroke();
        // Clipboard results are read inside the event-thread lambda and compared outside it.
        String[] copied = new String[2];
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                // nothing selected: the clipboard keeps what it had
                clipboard.setContents(new StringSelection("before"), null);
                key(view, copy.getKeyCode(), copy.getModifiers());
                copied[0] = (String) clipboard.getData(DataFlavor.stringFlavor);

                // Row 0's name becomes two lines, so its copied text is wrapped in double quotes.
                view.setValueAt("Two\nlines", 0, 0);
                key(view, KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK);
                key(view, copy.getKeyCode(), copy.getModifiers());
                copied[1] = (String) clipboard.getData(DataFlavor.stringFlavor);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            // A popup click 3 pixels into header column 1 opens the column menu; Select Column
            // Cells then selects only that column's cells in both rows.
            press(view.getTableHeader(), view.getTableHeader().getHeaderRect(1).x + 3, 3, true);
            popupItems().get("Select Column Cells").doClick();
        });
        assertEquals("before", copied[0]);
        assertEquals("\"Two\nlines\"\tExample\nWheel\tExample", copied[1]);
        // Copies the column selection, giving one Example per row.
        SwingUtilities.invokeAndWait(() -> key(view, copy.getKeyCode(), copy.getModifiers()));
        assertEquals("Example\nExample", clipboard.getData(DataFlavor.stringFlavor));
        TableUser.closeWindow(diagram);
    }
}
