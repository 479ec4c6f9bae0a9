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

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DisplayModeTest
{
    private TestHost.Opened opened;
    private Element motor;

    /** Car holding Engine, Wheel, and the package Parts holding the package Motor with Gear and Belt. */
    private void open() throws Exception
    {
        opened = TestHost.openTable("Car", "Wheel");
        Element scope = opened.diagram().getDiagram().getOwner();
        edit(() ->
        {
            add(new Class(), "Engine", scope.getOwnedElement().iterator().next());
            motor = add(new Package(), "Motor", add(new Package(), "Parts", scope));
            add(new Class(), "Gear", motor);
            add(new Class(), "Belt", motor);
        });
        SwingUtilities.invokeAndWait(opened.diagram()::open);
        drain();
    }

    private static Element add(NamedElement element, String name, Element owner)
    {
        element.setName(name);
        element.setOwner(owner);
        return element;
    }

    private void edit(Runnable change) throws Exception
    {
        SessionManager.getInstance().executeInsideSession(opened.diagram().getProject(), "Edit", change);
        drain();
    }

    /** The items of the toolbar drop-down, as shown when it is pressed. */
    private Map<String, JMenuItem> menu(String id) throws Exception
    {
        Map<String, JMenuItem> items = new java.util.LinkedHashMap<>();
        SwingUtilities.invokeAndWait(() ->
        {
            TableUser.toolbarButton(DiagramWindowPanel.getPanel(opened.diagram()), id).doClick();
            items.putAll(TableUser.popupItems());
        });
        return items;
    }

    private void choose(String mode) throws Exception
    {
        JMenuItem item = menu("DISPLAY_MODE").get(mode);
        SwingUtilities.invokeAndWait(item::doClick);
        drain();
    }

    private List<Boolean> expandActionsEnabled() throws Exception
    {
        return menu("TOOLBAR_GROUP_EXPAND_ID").values().stream().map(JMenuItem::isEnabled).distinct().collect(Collectors.toList());
    }

    @Test
    void displayModeMenuSwitchesBetweenListAndTreesThatFollowTheScopeAndCompactParents() throws Exception
    {
        open();
        assertEquals(List.of("Car", "Wheel", "Parts"), opened.rowNames());
        Map<String, JMenuItem> modes = menu("DISPLAY_MODE");
        assertEquals(List.of("List", "Tree", "Compact Tree"), List.copyOf(modes.keySet()));
        assertTrue(modes.get("Tree").isSelected());
        assertEquals(List.of(true), expandActionsEnabled());

        choose("List");
        assertEquals(List.of("Car", "Engine", "Wheel", "Gear", "Belt"), opened.rowNames());
        assertEquals(List.of(false), expandActionsEnabled());

        choose("Compact Tree");
        assertEquals(List.of("Car", "Wheel", "Motor"), opened.rowNames());
        assertEquals(List.of(true), expandActionsEnabled());
        edit(() -> TableSaveLoadManager.setTagValue(opened.diagram().getDiagram(), "showScopeAsRoot", true));
        assertEquals(List.of("Example", "Car", "Wheel", "Motor"), opened.rowNames());
        toolbar("Expand All");
        assertEquals(List.of("Example", "Car", "Engine", "Wheel", "Motor", "Gear", "Belt"), opened.rowNames());
        assertEquals(List.of("Parts"), opened.table().getRows().get(4).getCompactedParents().stream()
                .map(e -> ((NamedElement) e).getName()).collect(Collectors.toList()));
    }

    private void toolbar(String item) throws Exception
    {
        JMenuItem action = menu("TOOLBAR_GROUP_EXPAND_ID").get(item);
        SwingUtilities.invokeAndWait(action::doClick);
        drain();
    }

    @Test
    void compactTreeFollowsModelChangesAndKeepsAMovedRowInPlace() throws Exception
    {
        open();
        choose("Compact Tree");
        toolbar("Expand All");
        NamedElement axle = new Class();
        edit(() -> add(axle, "Axle", motor));
        assertEquals(List.of("Car", "Engine", "Wheel", "Motor", "Gear", "Belt", "Axle"), opened.rowNames());
        edit(() -> axle.setName("Shaft"));
        assertEquals("Shaft", opened.table().getPropertyTable().getValueAt(6, 0).toString());

        SwingUtilities.invokeAndWait(() -> opened.table().getPropertyTable().setRowSelectionInterval(5, 5));
        TableUser.toolbarButton(DiagramWindowPanel.getPanel(opened.diagram()), "TABLE_UP_BUTTON").doClick();
        drain();
        SwingUtilities.invokeAndWait(() ->
        {
            opened.table().setBuildState(DirtyType.DIRTY_HARD);
            opened.table().buildIfDirty();
        });
        assertEquals(List.of("Car", "Engine", "Wheel", "Motor", "Belt", "Gear", "Shaft"), opened.rowNames());
    }
}
