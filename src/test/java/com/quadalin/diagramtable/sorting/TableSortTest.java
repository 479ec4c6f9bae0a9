/*
 * Checks sorting a table by clicks on its column headers, and the sort saved as the diagram's
 * "sort" tag. The tag holds one value per key, the column ID prefixed with + or -, and a rebuild
 * or a saved tag reapplies it. click sends a press, release and click to the header on the event
 * thread and then drains. sort reads the tag, and names reads column 0 of the view row by row.
 */
package com.quadalin.diagramtable.sorting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class TableSortTest
{
    private static final String NAME = "Q:properties:name";
    private static final String OWNER = "Q:properties:owner";

    @Test
    void headerClicksSortByOneOrSeveralColumnsAndTheSortIsSavedAndReapplied() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Axle");
        // A plain click on the name column sorts ascending by name.
        click(diagram, 0, 0);
        assertEquals(List.of("Axle", "Car", "Wheel"), names(diagram));
        // A second plain click turns name descending, and the Ctrl click on owner adds it
        // ascending as the second key; after the rebuild, rows come in descending name order.
        click(diagram, 0, 0);
        click(diagram, 1, InputEvent.CTRL_DOWN_MASK);
        SwingUtilities.invokeAndWait(() -> TableManager.getTable(diagram).build());

        assertEquals(List.of("-" + NAME, "+" + OWNER), sort(diagram));
        assertEquals(List.of("Wheel", "Car", "Axle"), names(diagram));
        // A third plain click on name clears the sort, and rows return to the order they were
        // opened in.
        click(diagram, 0, 0);
        assertEquals(List.of(), sort(diagram));
        assertEquals(List.of("Car", "Wheel", "Axle"), names(diagram));
        TableUser.closeWindow(diagram);
    }

    @Test
    void clicksToggleTheClickedKeyAndASavedSortOfAHiddenColumnIsLeftOut() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Axle");
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Sort",
                () -> TableSaveLoadManager.setTagValue(diagram.getDiagram(), "sort", List.of("-Q:properties:type", "-" + NAME)));
        TableUser.drain();
        assertEquals(List.of("Wheel", "Car", "Axle"), names(diagram));
        // After the Shift click on owner and the Ctrl click on name, owner ascending is the only
        // key left, and the key on the hidden type column is gone from the tag.
        click(diagram, 1, InputEvent.SHIFT_DOWN_MASK);
        click(diagram, 0, InputEvent.CTRL_DOWN_MASK);
        assertEquals(List.of("+" + OWNER), sort(diagram));
        // Ctrl on owner turns it descending, and Ctrl on name adds name ascending after it.
        click(diagram, 1, InputEvent.CTRL_DOWN_MASK);
        click(diagram, 0, InputEvent.CTRL_DOWN_MASK);
        assertEquals(List.of("-" + OWNER, "+" + NAME), sort(diagram));
        // From descending owner then ascending name, a plain click on name leaves only name
        // ascending.
        click(diagram, 0, 0);
        assertEquals(List.of("+" + NAME), sort(diagram));
        TableUser.closeWindow(diagram);
    }

    /** A click on the header of the view column, with the modifier keys. */
    private static void click(DiagramPresentationElement diagram, int column, int modifiers) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            JTableHeader header = TableManager.getTable(diagram).getPropertyTable().getTableHeader();
            // 20 px into the column's header rectangle and 5 px down lands inside that header
            // cell.
            int x = header.getHeaderRect(column).x + 20;
            // The press carries the button-down mask with the modifiers, while the release and
            // click carry only the modifiers, as a real click does.
            int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, down, x, 5, 1, false, MouseEvent.BUTTON1));
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, 5, 1, false, MouseEvent.BUTTON1));
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, 5, 1, false, MouseEvent.BUTTON1));
        });
        TableUser.drain();
    }

    private static List<Object> sort(DiagramPresentationElement diagram)
    {
        // Tag values in key order; an empty list means no sort.
        return TableSaveLoadManager.getTagValues(diagram.getDiagram(), "sort");
    }

    private static List<String> names(DiagramPresentationElement diagram) throws Exception
    {
        List<String> names = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            JTable view = TableManager.getTable(diagram).getPropertyTable();
            for (int row = 0; row < view.getRowCount(); row++)
            {
                names.add(String.valueOf(view.getValueAt(row, 0)));
            }
        });
        return names;
    }
}
