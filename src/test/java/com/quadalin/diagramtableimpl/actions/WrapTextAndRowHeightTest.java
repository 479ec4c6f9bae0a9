/*
 * Toggles the Wrap Text and Limit Row Height options from the toolbar's Options menu and checks
 * that each is saved as a tag on the diagram and that row heights follow. A long name on row 0 is
 * compared with the one-line Wheel row on row 1. option clicks the button and the menu item on the
 * event thread and then drains, so heights read afterwards reflect the change. heights reads both
 * rows on the event thread as well.
 */
package com.quadalin.diagramtableimpl.actions;

import static com.quadalin.diagramtable.TableUser.drain;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WrapTextAndRowHeightTest
{
    @Test
    void wrapTextAndLimitRowHeightAreSavedAndRowHeightsFollowTheText() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        Table table = TableManager.getTable(diagram);
        NamedElement car = (NamedElement) table.getRows().get(0).getElement();
        SwingUtilities.invokeAndWait(() -> SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Rename",
                () -> car.setName("Car " + "with a long name ".repeat(30))));
        drain();
        // Wheel's row is one line high and serves as the unit the other heights are compared with.
        int line = heights(table).get(1);
        // text is wrapped at first: the long name takes several lines
        assertTrue(heights(table).get(0) > 4 * line);

        option(diagram, "Wrap Text");
        assertEquals(false, TableSaveLoadManager.getTagValue(diagram.getDiagram(), "wrapText"));
        // Without wrapping, the long name stays on one line, so both rows have the same height.
        assertEquals(List.of(line, line), heights(table));

        // The first click turns wrapping back on before limiting is switched on.
        option(diagram, "Wrap Text");
        option(diagram, "Limit Row Height");
        assertEquals(true, TableSaveLoadManager.getTagValue(diagram.getDiagram(), "limitRowHeight"));
        MultiplePropertyTable view = table.getPropertyTable();
        // The limited row is capped at LIMITED_ROW_LINES times the view's default row height,
        // while Wheel stays one line.
        assertEquals(List.of(MultiplePropertyTable.LIMITED_ROW_LINES * view.getRowHeight(), line), heights(table));
    }

    private static void option(DiagramPresentationElement diagram, String name) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "OPTIONS").doClick();
            popupItems().get(name).doClick();
        });
        drain();
    }

    private static List<Integer> heights(Table table) throws Exception
    {
        // Reads both heights on the event thread into an array the lambda can fill.
        Integer[] heights = new Integer[2];
        SwingUtilities.invokeAndWait(() ->
        {
            heights[0] = table.getPropertyTable().getRowHeight(0);
            heights[1] = table.getPropertyTable().getRowHeight(1);
        });
        return List.of(heights);
    }
}
