/*
 * Checks clearing of cell values. Delete clears the selected cells, and the column header's
 * context menu clears a whole editable column. The row elements are captured once, and their names
 * are read after each step to see what was cleared. All the presses and keys run in one
 * event-thread task.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.press;
import static com.quadalin.diagramtable.TableUser.pressCell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ClearValuesTest
{
    /**
     * Casts each element to NamedElement, so the rows must hold named elements.
     */
    private static List<String> names(List<Element> elements)
    {
        return elements.stream().map(e -> ((NamedElement) e).getName()).collect(Collectors.toList());
    }

    @Test
    void deleteClearsTheSelectedCellsAndTheHeaderMenuTheWholeColumn() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Door");
        MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
        // The elements are captured before any clearing, so the same objects are checked after
        // their names become empty.
        List<Element> classes = TableManager.getTable(diagram).getRows().stream().map(r -> r.getElement()).collect(Collectors.toList());
        SwingUtilities.invokeAndWait(() ->
        {
            // nothing selected: Delete clears nothing
            key(view, KeyEvent.VK_DELETE, 0);
            assertEquals(List.of("Car", "Wheel", "Door"), names(classes));

            // The press selects Wheel's name cell, so Delete then clears only that name.
            pressCell(view, 1, 0, false);
            key(view, KeyEvent.VK_DELETE, 0);
            assertEquals(List.of("Car", "", "Door"), names(classes));

            // the owner cells are read-only: nothing to clear in their column
            Rectangle owner = view.getTableHeader().getHeaderRect(1);
            press(view.getTableHeader(), owner.x + 3, 3, true);
            assertFalse(popupItems().get("Clear Column Values").isEnabled());
            // The press at (3, 3) opens the menu of the first column, Name, whose values are
            // editable.
            press(view.getTableHeader(), 3, 3, true);
            popupItems().get("Clear Column Values").doClick();
            assertEquals(List.of("", "", ""), names(classes));
        });
        TableUser.closeWindow(diagram);
    }
}
