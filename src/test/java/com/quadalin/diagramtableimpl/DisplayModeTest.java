/*
 * Drives the display-mode and expand drop-downs of a table's toolbar and checks which rows List,
 * Tree and Compact Tree show. open builds a small model under the diagram's owner in one session,
 * then opens the window. menu presses a toolbar button and collects the popup's items, and pick
 * clicks one of them and drains. open sets the fields opened and motor, and both tests reuse them
 * with gear to edit the model later, so each test must call open first.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DisplayModeTest
{
    /**
     * Id of the toolbar drop-down that expands or collapses the tree rows.
     */
    private static final String EXPAND = "TOOLBAR_GROUP_EXPAND_ID";
    private TestHost.Opened opened;
    private Element motor;
    /**
     * Created up front so that a test can rename it after open has placed it under Motor.
     */
    private NamedElement gear = new Class();

    /** Car holding Engine, Wheel, and the package Parts holding the package Motor with Gear and Belt. */
    private void open() throws Exception
    {
        opened = TestHost.openTable("Car", "Wheel");
        Element scope = opened.diagram().getDiagram().getOwner();
        edit(() ->
        {
            // Engine goes under the scope's first owned element, which the expected rows show is
            // Car.
            add(new Class(), "Engine", scope.getOwnedElement().iterator().next());
            // add returns its element, so Parts is created and passed as Motor's owner in one
            // expression, and Motor is kept for later additions.
            motor = add(new Package(), "Motor", add(new Package(), "Parts", scope));
            add(gear, "Gear", motor);
            add(new Class(), "Belt", motor);
        });
        // The window opens only after the edits, so its first build already holds the whole model.
        SwingUtilities.invokeAndWait(opened.diagram()::open);
        drain();
    }

    /**
     * Sets the name and owner and returns the same element, so calls can nest.
     */
    private static Element add(NamedElement element, String name, Element owner)
    {
        element.setName(name);
        element.setOwner(owner);
        return element;
    }

    private void edit(Runnable change) throws Exception
    {
        // Each change runs as one named session, and the drain lets the table react before any
        // check.
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Edit", change);
        drain();
    }

    /** The items of the toolbar drop-down, as shown when it is pressed. */
    private Map<String, JMenuItem> menu(String id) throws Exception
    {
        // A LinkedHashMap keeps the popup's order, which the test compares against the expected
        // mode names.
        Map<String, JMenuItem> items = new LinkedHashMap<>();
        SwingUtilities.invokeAndWait(() ->
        {
            // Pressing the button shows the popup, and its items are read in the same event-thread
            // task while it is open.
            TableUser.toolbarButton(DiagramWindowPanel.getPanel(opened.diagram()), id).doClick();
            items.putAll(TableUser.popupItems());
        });
        return items;
    }

    private void pick(String id, String item) throws Exception
    {
        // menu presses the drop-down again, so the item clicked belongs to a freshly shown popup.
        SwingUtilities.invokeAndWait(menu(id).get(item)::doClick);
        drain();
    }

    private List<Boolean> expandEnabled() throws Exception
    {
        // distinct collapses the states, so [true] means every item is enabled, [false] means
        // every item is disabled, and two values mean a mix.
        return menu(EXPAND).values().stream().map(JMenuItem::isEnabled).distinct().collect(Collectors.toList());
    }

    @Test
    void displayModeMenuSwitchesBetweenListAndTreesThatFollowTheScopeAndCompactParents() throws Exception
    {
        open();
        // Tree mode starts collapsed with the top-level elements only, so Engine under Car and
        // Motor under Parts are hidden.
        assertEquals(List.of("Car", "Wheel", "Parts"), opened.rowNames());
        Map<String, JMenuItem> modes = menu("DISPLAY_MODE");
        assertEquals(List.of("List", "Tree", "Compact Tree"), List.copyOf(modes.keySet()));
        assertTrue(modes.get("Tree").isSelected());
        assertEquals(List.of(true), expandEnabled());

        pick("DISPLAY_MODE", "List");
        // List shows only the classes, in tree order, without the packages Parts and Motor, and
        // the whole expand menu turns disabled.
        assertEquals(List.of("Car", "Engine", "Wheel", "Gear", "Belt"), opened.rowNames());
        assertEquals(List.of(false), expandEnabled());

        pick("DISPLAY_MODE", "Compact Tree");
        // Parts holds nothing but Motor, so Compact Tree folds it into Motor's row.
        assertEquals(List.of("Car", "Wheel", "Motor"), opened.rowNames());
        edit(() -> TableSaveLoadManager.setTagValue(opened.diagram().getDiagram(), "showScopeAsRoot", true));
        // With showScopeAsRoot set, the scope package "Example" becomes a root row above the rest.
        assertEquals(List.of("Example", "Car", "Wheel", "Motor"), opened.rowNames());
        pick(EXPAND, "Expand All");
        assertEquals(List.of("Example", "Car", "Engine", "Wheel", "Motor", "Gear", "Belt"), opened.rowNames());
        // Row 4 is Motor (Example, Car, Engine, Wheel, Motor), and its first compacted parent is
        // the folded Parts.
        assertEquals("Parts", ((NamedElement) opened.table().getRows().get(4).getCompactedParents().get(0)).getName());
    }

    @Test
    void compactTreeFollowsModelChangesAndKeepsAMovedRowInPlace() throws Exception
    {
        open();
        pick("DISPLAY_MODE", "Compact Tree");
        pick(EXPAND, "Expand All");
        NamedElement axle = new Class();
        edit(() -> add(axle, "Axle", motor));
        // A class added under the expanded Motor shows up at once, after Belt.
        assertEquals(List.of("Car", "Engine", "Wheel", "Motor", "Gear", "Belt", "Axle"), opened.rowNames());
        edit(() ->
        {
            axle.setName("Shaft");
            gear.setName("Cog");
        });
        List<String> names = new ArrayList<>();
        // Reads the values shown in column 0 of the property table, so the check covers the
        // renamed text that reaches the cells.
        SwingUtilities.invokeAndWait(() -> IntStream.range(0, 7).forEach(row ->
                names.add(opened.table().getPropertyTable().getValueAt(row, 0).toString())));
        assertEquals(List.of("Car", "Engine", "Wheel", "Motor", "Cog", "Belt", "Shaft"), names);

        SwingUtilities.invokeAndWait(() ->
        {
            // Row 5 is Belt, and Up moves it above Cog.
            opened.table().getPropertyTable().setRowSelectionInterval(5, 5);
            TableUser.toolbarButton(DiagramWindowPanel.getPanel(opened.diagram()), "TABLE_UP_BUTTON").doClick();
        });
        drain();
        SwingUtilities.invokeAndWait(() ->
        {
            // A forced hard rebuild shows the moved order survives a full build and is not only a
            // view change.
            opened.table().setBuildState(DirtyType.DIRTY_HARD);
            opened.table().buildIfDirty();
        });
        assertEquals(List.of("Car", "Engine", "Wheel", "Motor", "Belt", "Cog", "Shaft"), opened.rowNames());
    }
}
