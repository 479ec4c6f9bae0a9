/*
 * Checks two controls in the toolbar of an opened table window. The Show Full Path option is
 * stored as the diagram's showFullPath tag and makes the owner column render qualified names. The
 * fold button hides and shows the options panel above the table. Clicks run on the event thread,
 * and drain follows each one so that queued updates land before the assertions. ownerText reads
 * the owner cell of the first row as the renderer would paint it.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.drain;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FullPathAndOptionsPanelTest
{
    @Test
    void fullPathShowsQualifiedNamesAndTheOptionsPanelFolds() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car");
        Table table = TableManager.getTable(diagram);
        DiagramWindowPanel panel = DiagramWindowPanel.getPanel(diagram);
        // Before the option is turned on, the owner cell shows the owner's plain name.
        assertEquals("Example", ownerText(table));
        SwingUtilities.invokeAndWait(() ->
        {
            toolbarButton(panel, "OPTIONS").doClick();
            popupItems().get("Show Full Path").doClick();
        });
        drain();
        assertEquals(true, TableSaveLoadManager.getTagValue(diagram.getDiagram(), "showFullPath"));
        // With full path on, the name is prefixed by its owners and "::", so only the ending is
        // checked; the message shows the actual text if the check fails.
        assertTrue(ownerText(table).endsWith("::Example"), ownerText(table));

        JComponent options = TableUtils.getUpperComponent(table);
        assertTrue(options.isShowing());
        // Each click on this button toggles the options panel, so a second click brings it back.
        SwingUtilities.invokeAndWait(() -> toolbarButton(panel, "EXPAND_SUPPRESS_OPTIONS").doClick());
        drain();
        assertFalse(options.isShowing());
        SwingUtilities.invokeAndWait(() -> toolbarButton(panel, "EXPAND_SUPPRESS_OPTIONS").doClick());
        drain();
        assertTrue(options.isShowing());
    }

    private static String ownerText(Table table) throws Exception
    {
        // A one-element array lets the lambda, which runs on the event thread, hand its result
        // back to the calling thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() ->
        {
            MultiplePropertyTable view = table.getPropertyTable();
            // prepareRenderer returns the component that would paint row 0, column 1, and it is
            // cast to JLabel so its text can be read.
            text[0] = ((JLabel) view.prepareRenderer(view.getCellRenderer(0, 1), 0, 1)).getText();
        });
        return text[0];
    }
}
