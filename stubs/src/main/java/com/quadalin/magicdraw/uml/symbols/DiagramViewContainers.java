// Stand-in for the host modelling tool's API: the view containers of diagrams drawn without symbols, through which the host paints a diagram to an image, prints it and locates its elements.
package com.quadalin.magicdraw.uml.symbols;

import com.quadalin.magicdraw.uml.symbols.DiagramElementsLocator.LocatedElementsHolder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.annotation.CheckForNull;

public final class DiagramViewContainers
{
    private static final List<Function<DiagramPresentationElement, DummyDiagramObjectViewContainer>> FACTORIES = new CopyOnWriteArrayList<>();

    private DiagramViewContainers()
    {
    }

    // Adds a maker of view containers; it gives null for diagrams it does not make one for.
    public static void addViewContainerFactory(Function<DiagramPresentationElement, DummyDiagramObjectViewContainer> factory)
    {
        FACTORIES.add(factory);
    }

    // A new view container of the diagram, or null when no maker makes one.
    @CheckForNull
    public static DummyDiagramObjectViewContainer getViewContainer(DiagramPresentationElement diagram)
    {
        DummyDiagramObjectViewContainer container = FACTORIES.stream().map(f -> f.apply(diagram)).filter(Objects::nonNull).findFirst()
                .orElse(null);
        if (container != null)
        {
            container.setDiagramPresentationElement(diagram);
        }
        return container;
    }

    // "Save as image": the diagram painted on a white image of its paintable size.
    public static BufferedImage paintImage(DiagramPresentationElement diagram)
    {
        PaintableComponent paintable = container(diagram).getPaintableComponent();
        try
        {
            Rectangle bounds = paintable.getPaintableBounds();
            BufferedImage image = new BufferedImage(Math.max(1, bounds.width), Math.max(1, bounds.height), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setClip(0, 0, image.getWidth(), image.getHeight());
            paintable.paintPaintable(new DiagramPaintContext(g));
            g.dispose();
            return image;
        }
        finally
        {
            paintable.disposePaintable();
        }
    }

    // "Print": the diagram on one page of the job, scaled down to fit the page.
    public static void print(DiagramPresentationElement diagram, PrinterJob job) throws PrinterException
    {
        PaintableComponent paintable = container(diagram).getPaintableComponent();
        try
        {
            job.setPrintable((graphics, format, page) -> page > 0 ? Printable.NO_SUCH_PAGE : printPage(paintable, (Graphics2D) graphics, format));
            job.print();
        }
        finally
        {
            paintable.disposePaintable();
        }
    }

    private static int printPage(PaintableComponent paintable, Graphics2D g, PageFormat format)
    {
        Rectangle bounds = paintable.getPrintableBounds();
        double scale = Math.min(1, Math.min(format.getImageableWidth() / Math.max(1, bounds.width),
                format.getImageableHeight() / Math.max(1, bounds.height)));
        g.translate(format.getImageableX(), format.getImageableY());
        g.scale(scale, scale);
        g.clipRect(0, 0, bounds.width, bounds.height);
        paintable.paintPaintable(new DiagramPaintContext(g));
        return Printable.PAGE_EXISTS;
    }

    // Where the diagram's elements (and hyperlinks) are drawn, as for an image map of its image.
    public static LocatedElementsHolder locateElements(DiagramPresentationElement diagram)
    {
        return container(diagram).getDiagramElementsLocator().getLocatedElements();
    }

    private static DummyDiagramObjectViewContainer container(DiagramPresentationElement diagram)
    {
        DummyDiagramObjectViewContainer container = getViewContainer(diagram);
        if (container == null)
        {
            throw new IllegalArgumentException("No view container for diagrams of type " + diagram.getDiagramType().getType());
        }
        return container;
    }
}
