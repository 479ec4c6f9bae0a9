/*
 * Checks that a table diagram's documentation shows in a foldable guide pane below the table, and
 * that both the fold button and the "descriptionArea" tag control that pane. Tables are opened
 * through HostExample, and their documentation is set inside a session. The pane is then found
 * among the direct children of the table's panel. The folded state carries over to later tables of
 * the same type, so the test restores it in a finally block.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.GuideSplitPane;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DescriptionPanelTest
{
    @Test
    void theTableDocumentationShowsBelowTheTableAndFoldsAsTheUserChooses() throws Exception
    {
        // A table opened without documentation gets no guide pane, so pane gives null.
        assertNull(pane(TableUser.openWindow("Car")));
        DiagramPresentationElement diagram = documented("Cars and their parts.");
        GuideSplitPane pane = pane(diagram);
        // The guide panel holds the fold button at index 0 and the text area at index 1, as the
        // casts below rely on.
        JPanel guide = (JPanel) pane.getBottomComponent();
        assertEquals("Cars and their parts.", ((JTextArea) guide.getComponent(1)).getText());
        assertTrue(pane.isExpanded());
        try
        {
            // The click runs on the event thread because it changes Swing state that the pane
            // reacts to.
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) guide.getComponent(0)).doClick());
            assertFalse(pane.isExpanded());
            // tables of the type open with the description folded from then on
            assertFalse(pane(documented("Wheels.")).isExpanded());
        }
        finally
        {
            // This runs even when an assertion fails, so later tests that open tables of this type
            // start with the description unfolded.
            TableEnvironmentOptionsGroup.showDescription(TestHost.TABLE_TYPE);
        }

        // Turning the tag off inside a session removes the pane after the drain, even though the
        // documentation is still set.
        SwingUtilities.invokeAndWait(() -> SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Hide",
                () -> TableSaveLoadManager.setTagValue(diagram.getDiagram(), "descriptionArea", false)));
        drain();
        assertNull(pane(diagram));
    }

    /**
     * Opens a new "Car" table of the test type, sets its documentation and opens its window in one
     * event-thread task, then drains so the panel is built before the caller looks at it.
     */
    private static DiagramPresentationElement documented(String documentation) throws Exception
    {
        DiagramPresentationElement diagram = HostExample.openTable(TestHost.TABLE_TYPE, "Car");
        SwingUtilities.invokeAndWait(() ->
        {
            SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Document",
                    () -> diagram.getDiagram().setDocumentation(documentation));
            diagram.open();
        });
        drain();
        return diagram;
    }

    private static GuideSplitPane pane(DiagramPresentationElement diagram)
    {
        DiagramTablePanel panel = ((DiagramTableImpl) TableManager.getTable(diagram)).getComponent();
        // Takes only the first GuideSplitPane among the panel's direct children, or null when
        // there is none.
        return (GuideSplitPane) Arrays.stream(panel.getComponents()).filter(GuideSplitPane.class::isInstance).findFirst().orElse(null);
    }
}
