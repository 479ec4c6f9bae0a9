/*
 * Drives a table's row popup menu and its toolbar Options menu to check which Specification dialog
 * opens and what gets selected in the containment tree. Clicks and keys go through the TableUser
 * helpers on the event thread. popupItems gives the shown menu's items by path, with "/" between a
 * submenu and its item. Dialog titles are gathered as they appear, and the tree selection is read
 * after the window closes.
 */
package com.quadalin.diagramtable.listeners;

import static com.quadalin.diagramtable.TableUser.key;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.pressCell;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.browser.ContainmentTree;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SpecificationAndSelectInTreeTest
{
    /**
     * Gathers the titles of showing dialogs that start with "Specification of " and disposes each
     * one, so a later call sees only dialogs opened since; titles follow the order of
     * Window.getWindows.
     */
    private static List<String> specificationDialogs()
    {
        List<String> titles = new ArrayList<>();
        for (Window window : Window.getWindows())
        {
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().startsWith("Specification of "))
            {
                titles.add(((JDialog) window).getTitle());
                window.dispose();
            }
        }
        return titles;
    }

    /**
     * Human names of the elements selected in the project's containment tree, in the order the
     * tree returns them.
     */
    private static List<String> treeSelection(DiagramPresentationElement diagram)
    {
        return ContainmentTree.getContainmentTree(diagram.getProject()).getSelectedElements().stream()
                .map(Element::getHumanName).collect(Collectors.toList());
    }

    @Test
    void rowMenuOpensTheRowElementsSpecificationAndSelectsItInTheTreeOptionsOpenTheTables() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
        List<String> dialogs = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            // The plain press selects Car's name cell, and the press with true that follows is
            // read as the row's popup menu through popupItems.
            pressCell(view, 0, 0, false);
            pressCell(view, 0, 0, true);
            popupItems().get("Specification").doClick();
            dialogs.addAll(specificationDialogs());
            pressCell(view, 0, 0, true);
            popupItems().get("Select in/Select in Containment Tree").doClick();
            // The Options button's menu has its own Specification item, which opens the diagram's
            // dialog, the second title expected below.
            TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "OPTIONS").doClick();
            popupItems().get("Specification").doClick();
            dialogs.addAll(specificationDialogs());
        });
        TableUser.closeWindow(diagram);

        assertEquals(List.of("Specification of Class Car", "Specification of " + diagram.getDiagram().getHumanName()), dialogs);
        assertEquals(List.of("Class Car"), treeSelection(diagram));
    }

    @Test
    void forSeveralSelectedElementsSpecificationIsASubmenuOfThemAndAltBSelectsThemAll() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel");
        MultiplePropertyTable view = TableManager.getTable(diagram).getPropertyTable();
        List<String> submenu = new ArrayList<>();
        SwingUtilities.invokeAndWait(() ->
        {
            // The menu shortcut with A selects all rows, and the popup press on row 1 keeps that
            // selection, so Specification becomes a submenu with one item per element.
            key(view, KeyEvent.VK_A, NMAction.MENU_SHORTCUT_MASK);
            pressCell(view, 1, 0, true);
            popupItems().keySet().stream().filter(name -> name.startsWith("Specification/")).forEach(submenu::add);
            // Alt+B selects all the listed elements in the tree; the check compares sets, so the
            // tree's order doesn't matter.
            key(view, KeyEvent.VK_B, InputEvent.ALT_DOWN_MASK);
        });
        TableUser.closeWindow(diagram);

        // the rows' elements, then those of the selected cells (here the owner)
        assertEquals(List.of("Specification/Class Car", "Specification/Class Wheel", "Specification/Package Example"), submenu);
        assertEquals(Set.of("Class Car", "Class Wheel", "Package Example"), new HashSet<>(treeSelection(diagram)));
    }
}
