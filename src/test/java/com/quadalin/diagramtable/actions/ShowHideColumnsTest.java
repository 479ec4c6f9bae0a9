/*
 * Checks how columns are hidden. A new table stores its type and classifier columns as hidden, the
 * toolbar's Show/Hide Columns dialog rewrites that list, and the header popup's Hide Column
 * appends one column to it. Hidden ids are stored on the diagram through TableSaveLoadManager, and
 * the shown columns are checked again after a build. The toolbar click is queued with invokeLater,
 * and dialogButtons polls for the dialog before its checkboxes are used.
 */
package com.quadalin.diagramtable.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class ShowHideColumnsTest
{
    /**
     * Column ids compared against the stored hidden lists.
     */
    private static final String OWNER = "Q:properties:owner";
    private static final String TYPE = "Q:properties:type";
    private static final String CLASSIFIER = "Q:properties:classifier";

    @Test
    void newTableHidesItsTypesColumnsAndTheToolbarDialogChangesThemForGood() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        Diagram element = diagram.getDiagram();
        // A fresh table already stores type and classifier as hidden.
        assertEquals(List.of(TYPE, CLASSIFIER), TableSaveLoadManager.getHiddenColumns(element));
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Hidden Numbers", () ->
        {
            TableSaveLoadManager.setTagValue(element, "showElementNumber", true);
            // The number column is turned on but also stored as hidden, so its box starts cleared
            // and stays that way.
            TableSaveLoadManager.saveHideColumnsValues(element, List.of("ELEMENT_NUMBER", TYPE, CLASSIFIER));
        });
        AbstractButton button = TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "TABLE_SHOW_HIDE_COLUMNS");

        SwingUtilities.invokeLater(button::doClick);
        Map<String, AbstractButton> boxes = dialogButtons();
        SwingUtilities.invokeAndWait(() ->
        {
            // The name column's box is disabled, so the name column cannot be hidden here.
            assertFalse(boxes.get("Name").isEnabled());
            boxes.get("Type").setSelected(true);
            boxes.get("Owner").setSelected(false);
            // Checking Type shows it, clearing Owner hides it, and OK saves the change.
            boxes.get("OK").doClick();
        });
        TableUser.drain();
        SwingUtilities.invokeAndWait(() -> TableManager.getTable(diagram).build());

        // The stored list drops type and gains owner, so only name and type remain shown after the
        // rebuild.
        assertEquals(List.of("ELEMENT_NUMBER", OWNER, CLASSIFIER), TableSaveLoadManager.getHiddenColumns(element));
        assertEquals(List.of("Q:properties:name", TYPE), TableUtils.getColumnIds(TableManager.getTable(diagram)));
        TableUser.closeWindow(diagram);
    }

    @Test
    void headerMenuHidesItsColumnButOffersNoHidingOfTheNameColumn() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        SwingUtilities.invokeAndWait(() ->
        {
            JTableHeader header = TableManager.getTable(diagram).getPropertyTable().getTableHeader();
            TableUser.press(header, header.getHeaderRect(0).x + 5, 5, true);
            // The name column's header popup has no Hide Column item at all.
            assertFalse(TableUser.popupItems().containsKey("Hide Column"));
            TableUser.press(header, header.getHeaderRect(1).x + 5, 5, true);
            TableUser.popupItems().get("Hide Column").doClick();
        });
        TableUser.drain();

        // Hiding from the header appends owner to the end of the existing hidden list.
        assertEquals(List.of(TYPE, CLASSIFIER, OWNER), TableSaveLoadManager.getHiddenColumns(diagram.getDiagram()));
        assertEquals(List.of("Q:properties:name"), TableUtils.getColumnIds(TableManager.getTable(diagram)));
        TableUser.closeWindow(diagram);
    }

    /** The buttons of the modal dialog the toolbar opened, by text, once it shows. */
    private static Map<String, AbstractButton> dialogButtons() throws Exception
    {
        Map<String, AbstractButton> buttons = new HashMap<>();
        // Polls up to 200 times at 25 ms intervals, about five seconds, and stops once any button
        // is found; if the dialog never shows, the map is returned empty.
        for (int i = 0; i < 200 && buttons.isEmpty(); i++)
        {
            Thread.sleep(25);
            SwingUtilities.invokeAndWait(() ->
            {
                for (Window window : Window.getWindows())
                {
                    // Only a showing dialog with this exact title is searched, so other open
                    // windows are skipped.
                    if (window instanceof JDialog && window.isShowing() && "Show/Hide Columns".equals(((JDialog) window).getTitle()))
                    {
                        collect(window, buttons);
                    }
                }
            });
        }
        return buttons;
    }

    private static void collect(Container container, Map<String, AbstractButton> buttons)
    {
        // Walks the component tree depth first; a later button with the same text replaces an
        // earlier one.
        for (Component child : container.getComponents())
        {
            if (child instanceof AbstractButton)
            {
                buttons.put(((AbstractButton) child).getText(), (AbstractButton) child);
            }
            if (child instanceof Container)
            {
                collect((Container) child, buttons);
            }
        }
    }
}
