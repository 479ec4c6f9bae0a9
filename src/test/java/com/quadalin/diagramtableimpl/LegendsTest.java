/*
 * Tests a table window's legend strip: the toolbar's legend commands, the buttons on each legend,
 * and how legend and annotation adornments colour and texture the cells. UI steps go through act,
 * which runs a task on the event thread and then drains. background reads a single cell's colour
 * from prepareRenderer. bluePixels paints the whole table into an image and counts the blue pixels
 * that the Dots texture leaves. Legends saved for a diagram are checked through its "legends" tag.
 */
package com.quadalin.diagramtableimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.adornment.AdornmentAnnotation;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.annotation.AnnotationManager;
import com.quadalin.magicdraw.annotation.DiagramAnnotationTarget;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LegendsTest
{
    @Test
    void toolbarLegendsShowInTheStripWithTheirButtonsAndColourTheCells() throws Exception
    {
        // A table with two rows.
        DiagramPresentationElement diagram = TestHost.openTable("Car:speed", "Wheel:size").diagram();
        SwingUtilities.invokeAndWait(diagram::open);
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        // The toolbar's LEGENDS button carries a category action, and run picks its sub-actions by
        // id.
        ActionsCategory legends = (ActionsCategory) TableUser.toolbarButton(DiagramWindowPanel.getPanel(diagram), "LEGENDS").getAction();
        // a window of a second table opened last: the legend commands act on the table of the window activated last
        DiagramPresentationElement other = diagram.getProject().createDiagram(TestHost.TABLE_TYPE, (Namespace) diagram.getDiagram().getOwner());
        SwingUtilities.invokeAndWait(other::open);
        SwingUtilities.invokeAndWait(() -> DiagramWindowPanel.getPanel(diagram).requestFocus());
        // Waits at most 500 × 20 ms, about 10 seconds, for the first window to become active
        // again.
        for (int i = 0; i < 500 && !SwingUtilities.getWindowAncestor(DiagramWindowPanel.getPanel(diagram)).isActive(); i++)
        {
            Thread.sleep(20);
        }

        run(legends, "EXTRACT_LEGENDS_FROM_ROW_ELEMENT_TYPE");
        // The second table got no legends tag, which shows the extract acted on the first one.
        assertEquals(null, TableSaveLoadManager.getTagValue(other.getDiagram(), "legends"));
        TableUser.closeWindow(other);
        Class extracted = table.getLegends().get(0);
        // The extracted legend's first item is named after the row element type, Class.
        assertEquals("Class", DiagramLegendHelper.getItems(extracted).get(0).getName());
        Color fill = DiagramLegendHelper.getAdornment(DiagramLegendHelper.getItems(extracted).get(0)).getFillColor();
        // An unselected cell in row 0 takes the legend's fill, and a selected one takes that fill
        // darkened twice.
        assertEquals(fill, background(table, 0, 1, false));
        assertEquals(fill.darker().darker(), background(table, 0, 1, true));
        run(legends, "CREATE_LEGEND");
        Class created = table.getLegends().get(1);
        // Right moves the first legend, extracted, one place on, giving [created, extracted]. Hide
        // then removes the first one, created.
        click(table, "Right");
        assertEquals(List.of(created, extracted), table.getLegends());
        click(table, "Hide");
        assertEquals(List.of(extracted), table.getLegends());
        run(legends, "DISPLAY_LEGENDS");
        // Displaying the legends again brings back both, in their order from before the move.
        assertEquals(List.of(extracted, created), table.getLegends());

        // With the diagram not editable and the window reopened, a new table is built read-only,
        // and every legend button in its strip is disabled.
        diagram.getDiagram().setEditable(false);
        SwingUtilities.invokeAndWait(() -> diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram));
        act(diagram::open);
        DiagramTableImpl readOnly = (DiagramTableImpl) TableManager.getTable(diagram);
        assertTrue(components(readOnly.getLegendPanel()).filter(JButton.class::isInstance).noneMatch(Component::isEnabled));
        // Editable again, so that removing the legends can clear the tag.
        diagram.getDiagram().setEditable(true);
        run(legends, "REMOVE_LEGENDS");
        assertEquals(null, TableSaveLoadManager.getTagValue(diagram.getDiagram(), "legends"));
        assertFalse(readOnly.getLegendPanel().isVisible());
        // With no legends left, the cell falls back to the table view's own background.
        assertEquals(readOnly.getTableView().getBackground(), background(readOnly, 0, 1, false));
        SwingUtilities.invokeAndWait(() ->
        {
            diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram);
            // Disposes any dialogs left open so later tests start without them.
            Stream.of(Window.getWindows()).filter(JDialog.class::isInstance).forEach(Window::dispose);
        });
    }

    @Test
    void aCellTakesTheAdornmentOfItsPropertyElseTheFirstOfItsElementAndItsTexture() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car:speed");
        DiagramPresentationElement diagram = opened.diagram();
        SwingUtilities.invokeAndWait(diagram::open);
        DiagramTableImpl table = opened.table();
        // Annotation target for row 0's element on this diagram.
        DiagramAnnotationTarget car = new DiagramAnnotationTarget(table.getRows().get(0).getElement(), diagram);
        // Id of the model column shown at view column 0. The third adornment names it, to apply to
        // that column's property only.
        String name = table.getTableView().getMultiplePropertyTableModel().getAdditionalColumn(table.getTableView().convertColumnIndexToModel(0)).getId();
        // Two adornments have an empty property list and apply to the whole element. The third is
        // limited to the one column and also carries the Dots texture.
        SwingUtilities.invokeAndWait(() -> Stream.of(new AdornmentAnnotation(car, "all", new Adornment(Color.PINK, null), List.of()),
                new AdornmentAnnotation(car, "all too", new Adornment(Color.GRAY, null), List.of()),
                new AdornmentAnnotation(car, "name", new Adornment(Color.CYAN, new Dots()), List.of(name))).forEach(AnnotationManager.getInstance()::add));

        // Column 0 takes its property's own adornment, CYAN. Column 1 has none, so it takes the
        // first element-wide one, PINK rather than GRAY.
        assertEquals(Color.CYAN, background(table, 0, 0, false));
        assertEquals(Color.PINK, background(table, 0, 1, false));
        // The texture paints only in the column whose adornment carries it.
        assertTrue(bluePixels(table, 0) > 0);
        assertEquals(0, bluePixels(table, 1));
        // Once the diagram is set to ignored for adornment validation, the cell loses both its
        // colour and its texture.
        AdornmentValidationManager.getInstance(diagram.getProject()).setDiagramIgnored(diagram, true);
        assertEquals(table.getTableView().getBackground(), background(table, 0, 1, false));
        assertEquals(0, bluePixels(table, 0));
        SwingUtilities.invokeAndWait(() -> diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram));
    }

    @Test
    void extractTakesTheRowElementTypesAndWithSubtypesTheirDerivedClassifiers() throws Exception
    {
        DiagramPresentationElement diagram = TestHost.openTable("Vehicle", "Car").diagram();
        List<Element> classes = ((Element) diagram.getDiagram().getOwner()).getOwnedElement().stream().filter(Class.class::isInstance).toList();
        ((Class) classes.get(1)).getGeneral().add((Class) classes.get(0));
        // Row element type set to the first class only, so the extract yields just that class
        // until subtypes are switched on.
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Types", () -> TableSaveLoadManager.setTagValue(diagram.getDiagram(), "rowElementType", classes.get(0)));
        assertEquals(classes.subList(0, 1), new ExtractRowElementTypeLegendsAction().collectLegendElements(diagram));
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Subtypes", () -> TableSaveLoadManager.setTypesIncludeSubtypes(diagram.getDiagram(), true));
        assertEquals(classes, new ExtractRowElementTypeLegendsAction().collectLegendElements(diagram));
    }

    private static Stream<Component> components(Container container)
    {
        // Walks depth-first, giving each component before its descendants. Each child is cast to
        // Container, which every Swing JComponent is.
        return Stream.of(container.getComponents()).flatMap(c -> Stream.concat(Stream.of(c), components((Container) c)));
    }

    private static void run(ActionsCategory legends, String id) throws Exception
    {
        // Throws when no sub-action has that id. The action is called with a null event.
        act(() -> legends.getActions().stream().filter(a -> id.equals(a.getID())).findFirst().orElseThrow().actionPerformed(null));
    }

    // Clicks the button of that name of the first legend in the strip.
    private static void click(DiagramTableImpl table, String name) throws Exception
    {
        // Legend buttons are told apart by their tooltip text, and the first match belongs to the
        // first legend.
        act(() -> components(table.getLegendPanel()).filter(c -> c instanceof JButton && name.equals(((JButton) c).getToolTipText()))
                .map(JButton.class::cast).findFirst().orElseThrow().doClick());
    }

    // Does it on the event thread, then what it left queued there.
    private static void act(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
        TableUser.drain();
        TableUser.drain();
    }

    private static Color background(DiagramTableImpl table, int row, int column, boolean selected) throws Exception
    {
        // One-slot array, because the lambda cannot assign a local variable.
        Color[] color = new Color[1];
        SwingUtilities.invokeAndWait(() ->
        {
            // Selects the cell first and clears the selection when an unselected look is wanted,
            // so the renderer sees the selection state that was asked for.
            table.getTableView().changeSelection(row, column, false, false);
            if (!selected)
            {
                table.getTableView().clearSelection();
            }
            // prepareRenderer applies the table's per-cell decoration, so the colour read is the
            // one the cell would paint with.
            color[0] = table.getTableView().prepareRenderer(table.getTableView().getCellRenderer(row, column), row, column).getBackground();
        });
        return color[0];
    }

    // The blue pixels that a paint of the table puts into the cell of the first row.
    private static int bluePixels(DiagramTableImpl table, int column) throws Exception
    {
        int[] count = new int[1];
        SwingUtilities.invokeAndWait(() ->
        {
            Rectangle cell = table.getTableView().getCellRect(0, column, false);
            // The image runs from x = 0 to the cell's right edge, so painting from the origin puts
            // row 0 inside it. For a cell at x = 100, 80 wide, the image is 180 wide and x from
            // 100 to 179 is scanned.
            BufferedImage image = new BufferedImage(cell.x + cell.width, cell.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setClip(0, 0, image.getWidth(), image.getHeight());
            table.getTableView().paint(g);
            for (int x = cell.x; x < image.getWidth(); x++)
            {
                for (int y = 0; y < cell.height; y++)
                {
                    // Counts only exact matches with Color.BLUE. TYPE_INT_RGB images hold no
                    // alpha, so the RGB values compare directly.
                    count[0] += image.getRGB(x, y) == Color.BLUE.getRGB() ? 1 : 0;
                }
            }
        });
        return count[0];
    }

    // A fill texture: one blue pixel in two by two.
    private static class Dots implements ResizableIcon
    {
        /**
         * Marks only the top-left pixel of each 2 × 2 tile, so a tiled fill turns about one pixel
         * in four blue.
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(Color.BLUE);
            g.fillRect(x, y, 1, 1);
        }

        public int getIconWidth()
        {
            return 2;
        }

        public int getIconHeight()
        {
            return 2;
        }
    }
}
