/*
 * Copies the package that owns a table diagram and its classes, pastes it into the package's
 * owner, and checks that the copied diagram's saved table state refers to the copied elements.
 * Saved row order, expanded rows and an instance column are read through TableSaveLoadManager on
 * both diagrams. The ids in them are compared after mapping each original element through the
 * paste manager's clone lookup. openTreeTable adds a nested class so tree display has a row to
 * expand or collapse.
 */
package com.quadalin.diagramtableimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadalin.actions.ActionsManager;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.copypaste.CopyPasteManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TablePasteTest
{
    @Test
    void pastedTableKeepsRowsOrderExpandedRowsAndInstanceColumnsOnTheCopies() throws Exception
    {
        TestHost.Opened opened = openTreeTable("Car:speed", "Wheel");
        DiagramTableImpl table = opened.table();
        // Car's first owned element, which the instance column added below refers to by id.
        Element speed = carOf(table).getOwnedElement().iterator().next();
        SwingUtilities.invokeAndWait(() ->
        {
            ActionsManager toolbar = table.configureToolbarActions();
            // Expanding all, moving row 0 down and adding a column make the rowsOrder and
            // expandedRows tags and the column ordering hold element ids that pasting has to
            // remap.
            toolbar.getActionFor("TABLE_EXPAND_ALL").actionPerformed(null);
            table.getPropertyTable().setRowSelectionInterval(0, 0);
            toolbar.getActionFor("TABLE_DOWN_BUTTON").actionPerformed(null);
            List<String> columns = new ArrayList<>(table.getColumns());
            columns.add("instance:" + speed.getID());
            table.setColumns(columns);
        });
        Diagram diagram = table.getDiagramElement();
        Project project = Project.getProject(diagram);

        CopyPasteManager paste = paste(diagram);

        // getClone maps an original to its pasted copy, here the table diagram itself.
        Diagram copy = (Diagram) paste.getClone(diagram);
        for (String tag : List.of("rowsOrder", "expandedRows"))
        {
            String saved = TableSaveLoadManager.getTagValues(diagram, tag).get(0).toString();
            // The copy's tag must equal the original's text with every id swapped for the id of
            // that element's copy.
            assertEquals(onCopies(saved, paste, project), TableSaveLoadManager.getTagValues(copy, tag).get(0), tag);
        }
        // The added instance column stays last in the copy's column order and now names the copied
        // element.
        assertEquals("instance:" + paste.getClone(speed).getID(),
                TableSaveLoadManager.getColumnOrderingIds(copy).get(TableSaveLoadManager.getColumnOrderingIds(copy).size() - 1));
    }

    @Test
    void pastedAllCollapsedTableStaysAllCollapsed() throws Exception
    {
        DiagramTableImpl table = openTreeTable("Car").table();
        // Collapses every row so only the top-level Car row shows.
        SwingUtilities.invokeAndWait(() -> table.configureToolbarActions().getActionFor("TABLE_COLLAPSE_ALL").actionPerformed(null));

        Diagram copy = (Diagram) paste(table.getDiagramElement()).getClone(table.getDiagramElement());

        int[] rows = new int[1];
        SwingUtilities.invokeAndWait(() ->
        {
            // The pasted diagram has no open table yet, so one is obtained or created and built on
            // the event thread before its rows are counted.
            DiagramTableImpl pasted = (DiagramTableImpl) TableManager.getExistingOrCreate(copy);
            pasted.build();
            rows[0] = pasted.getPropertyTable().getRowCount();
        });
        // Only Car is visible, with Inner hidden under it, so one row.
        assertEquals(1, rows[0]);
    }

    /** A table of the classes in tree display, the first class owning a class "Inner". */
    private static TestHost.Opened openTreeTable(String... classes) throws Exception
    {
        TestHost.Opened opened = TestHost.openTable(classes);
        Class car = carOf(opened.table());
        // Inner is created inside a session and owned by Car, giving Car a child row in tree
        // display.
        SessionManager.getInstance().executeInsideSession(Project.getProject(car), "Add Inner", () ->
        {
            Class inner = new Class();
            inner.setName("Inner");
            inner.setOwner(car);
        });
        // Rebuilds the table so the new child shows up.
        SwingUtilities.invokeAndWait(opened.table()::build);
        return opened;
    }

    private static Class carOf(DiagramTableImpl table)
    {
        // Relies on the first element owned by the diagram's owner being Car.
        return (Class) table.getDiagramElement().getOwner().getOwnedElement().iterator().next();
    }

    /** Copies the package holding the table and its classes, and pastes it into the model. */
    private static CopyPasteManager paste(Diagram diagram) throws Exception
    {
        CopyPasteManager[] paste = new CopyPasteManager[1];
        Namespace scope = (Namespace) diagram.getOwner();
        // Pastes the scope into its own owner on the event thread; the array hands the manager
        // back.
        SwingUtilities.invokeAndWait(() -> paste[0] = CopyPasteManager.paste(List.of(scope), (Namespace) scope.getOwner()));
        return paste[0];
    }

    /** The saved row paths with each element id replaced by the id of the element's copy. */
    private static String onCopies(String saved, CopyPasteManager paste, Project project)
    {
        // Each run of characters other than ':' and ',' is taken as an id; for saved text a:b,c
        // the ids a, b and c are each looked up in the project and replaced by their clone's id,
        // with the separators kept.
        return Pattern.compile("[^:,]+").matcher(saved).replaceAll(id -> paste.getClone(project.getElementByID(id.group())).getID());
    }
}
