/*
 * Exercises rendering a table diagram without showing it on screen: painting to an image, printing
 * through a PostScript stream service, and locating the rectangle of each element and hyperlink
 * shown in the cells. The image and print checks look for the view's grid colour. The image check
 * also requires the off-screen panel used for painting to be disposed afterwards. The zoom test
 * confirms that painting an open, zoomed diagram leaves its measured row heights unchanged, and
 * the locate test compares every reported rectangle against the view's own cell bounds shifted
 * below the header.
 */
package com.quadalin.diagramtableimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.ShownWindows;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.hyperlinks.Hyperlink;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.DiagramViewContainers;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TablePaintTest
{
    @Test
    void paintingAndPrintingDrawTheHeaderAndRowsOnAPanelMadeOffScreenAndReleased() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car", "Wheel");
        DiagramPropertyTable view = opened.table().getTableView();
        // The image is expected to be exactly the header's preferred height plus the rows'
        // preferred height, with nothing else drawn vertically.
        int height = view.getTableHeader().getPreferredSize().height + view.getPreferredSize().height;
        Color grid = view.getGridColor();
        // One-element array so the lambda run by invokeAndWait can hand the image back.
        BufferedImage[] image = new BufferedImage[1];

        // The full-width lines that follow are counted by requiring every pixel across a row to
        // match the grid colour; with two rows that gives one line above plus two below, 3 in all.
        SwingUtilities.invokeAndWait(() -> image[0] = DiagramViewContainers.paintImage(opened.diagram()));

        // the line over the rows and one under each row
        assertEquals(3, IntStream.range(0, image[0].getHeight())
                .filter(y -> IntStream.range(0, image[0].getWidth()).allMatch(x -> image[0].getRGB(x, y) == grid.getRGB())).count());
        assertEquals(height, image[0].getHeight());
        // No displayable dialog may still hold a TableDiagramWindowPanel, which shows the panel
        // built for painting was released.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JDialog && w.isDisplayable()
                && ShownWindows.find((JDialog) w, TableDiagramWindowPanel.class) != null));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrinterJob job = PrinterJob.getPrinterJob();
        // Takes the first stream print service producing PostScript, so the print is written into
        // the byte array instead of going to a printer.
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                "application/postscript")[0].getPrintService(printed));
        SwingUtilities.invokeAndWait(() -> print(opened.diagram(), job));

        // PostScript sets colours as three numbers from 0 to 1; the grid colour's components
        // divided by 255 and joined by spaces must appear, showing the row lines reached the
        // print.
        assertTrue(printed.toString(StandardCharsets.US_ASCII).contains(grid.getRed() / 255f + " " + grid.getGreen() / 255f + " "
                + grid.getBlue() / 255f), "the rows' lines are printed");
    }

    @Test
    void paintingAZoomedOpenTableLeavesItsRowHeights() throws Exception
    {
        TestHost.start();
        DiagramPresentationElement diagram = HostExample.openTable(TestHost.TABLE_TYPE, "Car", "Wheel");
        // Takes the first element owned by the diagram's owner, the Car class in this setup.
        NamedElement car = (NamedElement) diagram.getDiagram().getOwner().getOwnedElement().iterator().next();
        // The thirty-fold repeat makes the name long enough to wrap, so row 0's height depends on
        // the text layout and the zoom.
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Rename", () -> car.setName("Car " + "with a long name ".repeat(30)));
        // Zoom is set before opening so the window lays out its rows at 1.5 from the start.
        diagram.setZoom(1.5f);
        SwingUtilities.invokeAndWait(diagram::open);
        TableUser.drain();
        DiagramPropertyTable view = ((DiagramTableImpl) TableManager.getTable(diagram)).getTableView();
        // Row height measured after the zoomed layout has settled; painting must leave it as it
        // is.
        int height = view.getRowHeight(0);

        SwingUtilities.invokeAndWait(() -> DiagramViewContainers.paintImage(diagram));
        TableUser.drain();

        assertEquals(height, view.getRowHeight(0));
        TableUser.closeWindow(diagram);
    }

    @Test
    void locatingGivesARectanglePerCellElementAndActiveHyperlink() throws Exception
    {
        DiagramPresentationElement diagram = TestHost.openTable("Car", "Wheel").diagram();
        SwingUtilities.invokeAndWait(diagram::open);
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        // Adds the Active Hyperlink column after the two existing columns, so it has index 2.
        SwingUtilities.invokeAndWait(() -> table.addColumn("Q:properties:Active Hyperlink", false));
        DiagramPropertyTable view = table.getTableView();
        // Gives Car's hyperlink cell a value so locating reports a Hyperlink object for it.
        SwingUtilities.invokeAndWait(() -> view.setValueAt("https://example.org/car", 0, 2));

        Map<String, List<Rectangle>> located = new HashMap<>();
        // Keys are each located object's text, prefixed by "link " for hyperlinks, so they can be
        // compared with the expected map below.
        DiagramViewContainers.locateElements(diagram).getBounds().forEach((o, r) -> located.put((o instanceof Hyperlink ? "link " : "") + o, r));

        int header = view.getTableHeader().getPreferredSize().height;
        // Column 1 of both rows shows the same Package Example, so that element gets two
        // rectangles, one per cell.
        Map<String, List<Rectangle>> cells = Map.of("Class Car", List.of(cell(view, 0, 0, header)),
                "Class Wheel", List.of(cell(view, 1, 0, header)),
                "Package Example", List.of(cell(view, 0, 1, header), cell(view, 1, 1, header)),
                "link https://example.org/car", List.of(cell(view, 0, 2, header)));
        assertEquals(cells, located);
        SwingUtilities.invokeAndWait(() -> diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram));
    }

    /**
     * Wraps checked exceptions from printing in IllegalStateException so the call fits the
     * Runnable passed to invokeAndWait.
     */
    private static void print(DiagramPresentationElement diagram, PrinterJob job)
    {
        try
        {
            DiagramViewContainers.print(diagram, job);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Rectangle cell(DiagramPropertyTable view, int row, int column, int header)
    {
        // Cell bounds without intercell spacing are relative to the table body; shifting them down
        // by the header height puts them in the located bounds' coordinates, where the header sits
        // above the rows.
        Rectangle cell = view.getCellRect(row, column, false);
        cell.translate(0, header);
        return cell;
    }
}
