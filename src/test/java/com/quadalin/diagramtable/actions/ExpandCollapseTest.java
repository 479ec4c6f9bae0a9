/*
 * Checks expanding and collapsing of nested rows, by keys and by the toolbar's expand group. Each
 * table has Engine nested in its first class and Piston nested in Engine. The tests check which
 * rows show after each step, where the selection moves, and that the expanded state is saved and
 * restored on reopen and rebuild. open must run before the other helpers, since they all use the
 * opened field.
 */
package com.quadalin.diagramtable.actions;

import static com.quadalin.diagramtable.TableUser.drain;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExpandCollapseTest
{
    /**
     * Set by open and read by toolbar, rebuild and the assertions, so each test calls open first.
     */
    private TestHost.Opened opened;

    /** A table of the classes, Engine and then Piston nested in the first, shown in its window. */
    private MultiplePropertyTable open(String... classes) throws Exception
    {
        opened = TestHost.openTable(classes);
        // The first element the scope package owns is taken as the class to nest in.
        Element car = opened.diagram().getDiagram().getOwner().getOwnedElement().iterator().next();
        // Both nested classes are created in one session.
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Nest", () ->
                nest(nest(car, "Engine"), "Piston"));
        SwingUtilities.invokeAndWait(opened.diagram()::open);
        drain();
        return opened.table().getPropertyTable();
    }

    private static Element nest(Element owner, String name)
    {
        Class nested = new Class();
        nested.setName(name);
        nested.setOwner(owner);
        return nested;
    }

    /** Runs the action of the toolbar's expand group, as picked from its drop-down. */
    private void toolbar(String item) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            // The click opens the group's drop-down, and the item is picked from it in the same
            // event-thread task.
            TableUser.toolbarButton(DiagramWindowPanel.getPanel(opened.diagram()), "TOOLBAR_GROUP_EXPAND_ID").doClick();
            TableUser.popupItems().get(item).doClick();
        });
        drain();
    }

    private void rebuild() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            // Marking the table hard-dirty makes buildIfDirty rebuild it in full, as after a
            // reload.
            opened.table().setBuildState(DirtyType.DIRTY_HARD);
            opened.table().buildIfDirty();
        });
    }

    @Test
    void toolbarAndKeysExpandAndCollapseKeepingTheVisibleSelectionAndTheWindowReopensAsLeft() throws Exception
    {
        MultiplePropertyTable view = open("Car", "Wheel");
        assertEquals(List.of("Car", "Wheel"), opened.rowNames());
        SwingUtilities.invokeAndWait(() ->
        {
            view.setRowSelectionInterval(0, 0);
            // Ctrl+Right on the selected Car row expands one level, showing Engine but not Piston.
            TableUser.key(view, KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK);
        });
        drain();
        assertEquals(List.of("Car", "Engine", "Wheel"), opened.rowNames());
        SwingUtilities.invokeAndWait(() -> TableUser.key(view, KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK));
        drain();
        assertEquals(List.of("Car", "Wheel"), opened.rowNames());
        // With every row collapsed, the saved expandedRows tag holds "NoExpanded".
        assertEquals("NoExpanded", TableSaveLoadManager.getTagValue(opened.diagram().getDiagram(), "expandedRows"));

        toolbar("Expand All");
        assertEquals(List.of("Car", "Engine", "Piston", "Wheel"), opened.rowNames());
        // Piston and Wheel are selected. After Collapse All, Piston is hidden, so the selection
        // must stay on the still-visible Wheel, now row 1.
        SwingUtilities.invokeAndWait(() -> view.setRowSelectionInterval(2, 3));
        toolbar("Collapse All");
        assertEquals(List.of("Car", "Wheel"), opened.rowNames());
        SwingUtilities.invokeAndWait(() -> assertEquals(1, view.getSelectedRow()));

        SwingUtilities.invokeAndWait(() -> view.setRowSelectionInterval(0, 0));
        toolbar("Expand Recursively");
        assertEquals(List.of("Car", "Engine", "Piston", "Wheel"), opened.rowNames());
        // Row 1 is Engine, and collapsing it recursively hides only Piston.
        SwingUtilities.invokeAndWait(() -> view.setRowSelectionInterval(1, 1));
        toolbar("Collapse Recursively");
        assertEquals(List.of("Car", "Engine", "Wheel"), opened.rowNames());

        TableUser.closeWindow(opened.diagram());
        // Reopening the window must bring back the rows exactly as they were left.
        SwingUtilities.invokeAndWait(opened.diagram()::open);
        drain();
        DiagramTableImpl reopened = (DiagramTableImpl) TableManager.getTable(opened.diagram());
        assertEquals(List.of("Car", "Engine", "Wheel"), new TestHost.Opened(opened.diagram(), reopened).rowNames());
    }

    @Test
    void loneTopRowIsExpandedUntilEverythingIsCollapsedAndStaysSoOnRebuild() throws Exception
    {
        // A table whose only top row is Car shows it expanded one level when first opened.
        open("Car");
        assertEquals(List.of("Car", "Engine"), opened.rowNames());
        for (int i = 0; i < 2; i++)
        {
            // the second time the saved value does not change
            toolbar("Collapse All");
            rebuild();
            assertEquals(List.of("Car"), opened.rowNames());
        }
        // After Expand All, the rebuild must keep every level open.
        toolbar("Expand All");
        rebuild();
        assertEquals(List.of("Car", "Engine", "Piston"), opened.rowNames());
    }
}
