/*
 * Checks selecting an element in the table from elsewhere through SelectInDiagramAction, whose
 * provider always returns Wheel. When Wheel's row is shown, the action selects it. When a filter
 * hides the row, the action selects nothing and adds a notification naming Wheel, and that
 * notification's first link clears the filter and selects the row. Each step runs on the event
 * thread and is followed by drain before the selection is read.
 */
package com.quadalin.diagramtable.rows;

import static com.quadalin.diagramtable.TableUser.drain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.notification.Notification;
import com.quadalin.magicdraw.ui.notification.NotificationManager;
import com.quadalin.magicdraw.uml.actions.SelectInDiagramAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectElementInTableTest
{
    /**
     * Set by the test before selectedNames is called.
     */
    private DiagramTableImpl table;

    private List<String> selectedNames()
    {
        // Maps each selected view index back to its row through TableUtils, so the names follow
        // the filtered and ordered view.
        return Arrays.stream(table.getPropertyTable().getSelectedRows())
                .mapToObj(i -> ((NamedElement) TableUtils.getRowByIndex(table.getPropertyTable(), i).getElement()).getName())
                .collect(Collectors.toList());
    }

    @Test
    void selectingInTheTableFromElsewhereSelectsTheRowOrTellsItIsFilteredOutAndTheLinkShowsIt() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Bus");
        table = (DiagramTableImpl) TableManager.getTable(diagram);
        // Taken from all rows, so index 1 is Wheel whatever the filter shows.
        Element wheel = table.getAllRows().get(1).getElement();
        SelectInDiagramAction selectInTable = new SelectInDiagramAction(diagram);
        selectInTable.setProvider(() -> wheel);

        SwingUtilities.invokeAndWait(() -> selectInTable.actionPerformed(null));
        drain();
        assertEquals(List.of("Wheel"), selectedNames());
        // With a row selected, the remove-from-table button is enabled.
        assertTrue(TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "REMOVE_FROM_TABLE_BUTTON").isEnabled());

        // Count before, so the new notification is found at this index whatever was shown earlier.
        int shown = NotificationManager.getInstance().getNotifications().size();
        SwingUtilities.invokeAndWait(() ->
        {
            table.getFilterField().getTextField().setText("Car");
            // The filter text Car hides Wheel's row, so the action finds no row to select.
            table.getFilterField().applyFilter();
            selectInTable.actionPerformed(null);
        });
        drain();
        assertEquals(List.of(), selectedNames());
        List<Notification> notifications = NotificationManager.getInstance().getNotifications();
        assertEquals(shown + 1, notifications.size());
        Notification notice = notifications.get(shown);
        assertTrue(notice.getText().contains("Wheel"), notice.getText());

        SwingUtilities.invokeAndWait(() -> notice.getLinks().get(0).run());
        drain();
        // Empty filter text and exactly one selected row, Wheel, show that the link cleared the
        // filter and then selected the row.
        assertEquals(List.of("", "Wheel"), List.of(table.getFilterField().getText(), String.join(",", selectedNames())));
        TableUser.closeWindow(diagram);
    }
}
