/*
 * Tests the table's quick filter field and the column filters of a custom table type: which rows
 * stay visible, the status line, and the values saved in the "rowFilters" tag. filter sets the
 * field's text and calls applyFilter at once instead of waiting for the searching delay. enter
 * types into a column filter's field and fires its action. names lists the rows left in the view,
 * and status reads the count line. delay opens a throwaway table of a given size to read the delay
 * that a focus gain sets.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static com.quadalin.diagramtable.TableUser.popupItems;
import static com.quadalin.diagramtable.TableUser.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jidesoft.swing.StyledLabel;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtable.actions.TableShowHideColumnsAction;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuickFilterTest
{
    @Test
    void typedTextHidesRowsCountedInTheStatusLineAndTheSavedValueStays() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Engine");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        TableFilterField field = (TableFilterField) table.getFilterField();
        // Of Car, Wheel and Engine, only Wheel contains "ee".
        filter(field, "ee");
        assertEquals(List.of("Wheel"), names(table));
        // The status line counts the shown rows against all rows, and says "all" once the filter
        // is empty.
        assertEquals("Showing 1 of 3 rows", status(table));
        filter(field, "");
        assertEquals("Showing all 3 rows", status(table));

        // Name dragged to the right of Owner and searched alone: only the names hold the text
        SwingUtilities.invokeAndWait(() ->
        {
            // Moving the view column puts Name at view index 1. The searching indices are given in
            // view order, so [1] searches Name alone.
            table.getTableView().moveColumn(0, 1);
            field.setSearchingColumnIndices(new int[] {1});
        });
        // The owner's name no longer counts once only Name is searched, and "car" still finds Car
        // whatever the case.
        filter(field, "Example");
        assertEquals(List.of(), names(table));
        filter(field, "car");
        assertEquals(List.of("Car"), names(table));

        // Save Filter Value keeps the text in the table's tags, also the text typed afterwards
        SwingUtilities.invokeAndWait(() ->
        {
            toolbarButton(DiagramWindowPanel.getPanel(diagram), "OPTIONS").doClick();
            popupItems().get("Save Filter Value").doClick();
        });
        filter(field, "whe");
        // After Save Filter Value, later text is saved as well, as one quickFilter entry.
        assertEquals(List.of("quickFilter=whe"), TableSaveLoadManager.getTagValues(diagram.getDiagram(), "rowFilters"));

        // Owner hidden: the view is built again, Name is still the searched column, found by its id
        SwingUtilities.invokeAndWait(() -> TableShowHideColumnsAction.createHideColumnAction(table, List.of("Q:properties:owner"))
                .actionPerformed(new ActionEvent(field, 0, null)));
        drain();
        assertArrayEquals(new int[] {0}, field.getSearchingColumnIndices());
        assertEquals("whe", field.getText());
        assertEquals(List.of("Wheel"), names(table));
    }

    @Test
    void columnFilterOfTheTypeHidesRowsAndItsSavedTextComesBack(@TempDir Path folder) throws Exception
    {
        TestHost.start();
        // Writes a descriptor for a table type "Filtered" based on DiagramTable, with a name
        // column and a column filter on it, then loads it from the temporary folder.
        Files.writeString(folder.resolve("filtered.properties"),
                "baseType=DiagramTable\nid=Filtered\nelementTypes=Class\ncolumns=Q:properties:name\nfilters=Q:properties:name");
        CustomizableDiagramsManager.getInstance().loadDescriptors(folder.toFile());
        DiagramPresentationElement diagram = HostExample.openTable("Filtered", "Car", "Wheel", "Engine");
        SwingUtilities.invokeAndWait(diagram::open);
        enter(diagram, "ee");
        assertEquals(List.of("Wheel"), names((DiagramTableImpl) TableManager.getTable(diagram)));
        // The column filter's text is saved as "column id=text".
        assertEquals(List.of("Q:properties:name=ee"), TableSaveLoadManager.getTagValues(diagram.getDiagram(), "rowFilters"));

        // the window opened again filters by the saved text, and its field changes the filter
        TableUser.closeWindow(diagram);
        SwingUtilities.invokeAndWait(diagram::open);
        drain();
        // The filter row's label is the column id followed by a colon, and the reopened window
        // fills its field from the saved text.
        assertEquals("ee", filterField(TableUtils.getUpperComponent(TableManager.getTable(diagram)), "Q:properties:name:").getText());
        assertEquals(List.of("Wheel"), names((DiagramTableImpl) TableManager.getTable(diagram)));
        // Of the three names, only Engine contains "n".
        enter(diagram, "n");
        assertEquals(List.of("Engine"), names((DiagramTableImpl) TableManager.getTable(diagram)));

        // a second table of the type has filters of its own
        DiagramPresentationElement second = diagram.getProject().createDiagram("Filtered", (Namespace) diagram.getDiagram().getOwner());
        SwingUtilities.invokeAndWait(second::open);
        drain();
        assertEquals("n", filterField(TableUtils.getUpperComponent(TableManager.getTable(diagram)), "Q:properties:name:").getText());
        assertEquals(List.of("Engine"), names((DiagramTableImpl) TableManager.getTable(diagram)));
        assertEquals(List.of("Q:properties:name=n"), TableSaveLoadManager.getTagValues(diagram.getDiagram(), "rowFilters"));
    }

    /** Types the text into the column filter's field of the table's window and presses Enter. */
    private static void enter(DiagramPresentationElement diagram, String text) throws Exception
    {
        JTextField field = filterField(TableUtils.getUpperComponent(TableManager.getTable(diagram)), "Q:properties:name:");
        SwingUtilities.invokeAndWait(() ->
        {
            field.setText(text);
            // postActionEvent fires the field's action listeners just as pressing Enter does.
            field.postActionEvent();
        });
        drain();
    }

    @Test
    void searchingDelayGrowsWithTheRowCount() throws Exception
    {
        // The delay steps up above 500 rows and again above 3000, giving 700 ms up to 500 rows,
        // 1300 ms from 501 to 3000, and 2000 ms from 3001.
        assertEquals(List.of(700, 1300, 1300, 2000), List.of(delay(500), delay(501), delay(3000), delay(3001)));
    }

    /** Typed, and filtered once the searching delay is over. */
    private static void filter(TableFilterField field, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            // applyFilter runs straight away, so the check does not wait out the searching delay.
            field.getTextField().setText(text);
            field.applyFilter();
        });
        drain();
    }

    private static List<String> names(DiagramTableImpl table) throws Exception
    {
        List<String> names = new ArrayList<>();
        // Reads the rows left in the view after filtering. Each row's element is cast to
        // NamedElement.
        SwingUtilities.invokeAndWait(() -> IntStream.range(0, table.getTableView().getRowCount()).forEach(row ->
                names.add(((NamedElement) TableUtils.getRowByIndex(table.getTableView(), row).getElement()).getName())));
        return names;
    }

    /** The field of the row labelled with the column filter's name, in the filter row above the table. */
    private static JTextField filterField(Container container, String label)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JLabel && label.equals(((JLabel) component).getText()))
            {
                // Expects the text field as the second child of the container that holds the
                // matching label. The depth-first search returns the first match.
                return (JTextField) container.getComponent(1);
            }
            JTextField found = component instanceof Container ? filterField((Container) component, label) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static String status(DiagramTableImpl table)
    {
        // The first StyledLabel among the table panel's direct children; throws if there is none.
        Component label = Arrays.stream(table.getComponent().getComponents()).filter(StyledLabel.class::isInstance)
                .findFirst().orElseThrow();
        return ((StyledLabel) label).getText();
    }

    /** The searching delay once the field of a table of that many rows gets the focus. */
    private static int delay(int rows) throws Exception
    {
        // A table whose rows are named C0 to C(rows − 1).
        TestHost.Opened opened = TestHost.openTable(IntStream.range(0, rows).mapToObj(i -> "C" + i).toArray(String[]::new));
        TableFilterField field = (TableFilterField) opened.table().getFilterField();
        FocusEvent gained = new FocusEvent(field.getTextField(), FocusEvent.FOCUS_GAINED);
        // Sends a made-up focus gain straight to the field's focus listeners, so the delay is set
        // without real keyboard focus.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(field.getTextField().getFocusListeners()).forEach(l -> l.focusGained(gained)));
        // The project is closed before the delay is read, since only the field object is needed
        // and large tables are not left open.
        SwingUtilities.invokeAndWait(() -> Application.getInstance().getProjectsManager().closeProject(opened.diagram().getProject()));
        return field.getSearchingDelay();
    }
}
