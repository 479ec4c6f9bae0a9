/*
 * Draws a diagram table for both screen painting and printing by handing the work to a Swing
 * property table, its header and an optional wrapper component. The constructor gets a panel from
 * the provider, and through it the table window, the property table and the wrapper.
 * disposePaintable gives that panel back, so each instance should be disposed after use.
 * getPaintableBounds resizes the property table to its preferred size and adds the header height.
 * paintPaintable clips to those bounds, prints the header, moves down by the header height and
 * prints the rows with normal colors in place of selection colors. Without a property table, a
 * fixed 400x50 area and a bold "cannot be displayed" message are used.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.uml.symbols.DiagramPaintContext;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PaintableComponentConfiguration;
import com.quadalin.magicdraw.uml.symbols.PaintableComponentWithConfiguration;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;
import javax.swing.table.JTableHeader;

import sun.print.PeekGraphics;

/**
 * Class responsible for drawing the diagram table for painting and printing.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
final class TablePaintable implements PaintableComponentWithConfiguration
{
    /**
     * Kept so that disposePaintable can return the panel acquired in the constructor to the same
     * provider.
     */
    private PanelProvider presentationFactory;

    /**
     * Set only when the table window exists. When non-null it is printed a second time over header
     * plus rows after the rows themselves.
     */
    @CheckForNull
    private JComponent wrapper;
    /**
     * The paintable table.
     */
    private final DiagramTableImpl tableElement;

    /**
     * The paintable table.
     */
    @CheckForNull
    private MultiplePropertyTable propertyTable = null;

    /**
     * Panel obtained from the provider for the container's diagram; released in disposePaintable.
     */
    private TableDiagramWindowPanel tablePresentation;

    /**
     * Creates a paintable for the table shown in the given container.
     *
     * @param container           the diagramViewContainer
     * @param presentationFactory the presentation factory
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    TablePaintable(TableViewContainer container, PanelProvider presentationFactory)
    {
        // The panel is acquired before anything else, so even a paintable without a table window
        // holds a panel that disposePaintable must release.
        tablePresentation = presentationFactory.acquirePanel(container.getDiagramPresentationElement());
        tableElement = tablePresentation.getTableWindow();
        // With no table window, propertyTable and wrapper stay null, and every paint and size call
        // takes its fallback branch.
        if (tableElement != null)
        {
            propertyTable = tableElement.getTableView();
            tableElement.resetBuildLocks();
            wrapper = tableElement.getComponent().getTableUpdater();
        }
        this.presentationFactory = presentationFactory;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Rectangle getPaintableBounds()
    {
        Rectangle tableBounds = new Rectangle();
        if (propertyTable == null)
        {
            // Fixed fallback area, large enough for the single bold message drawn at y=20 by
            // paintPaintable.
            return new Rectangle(0, 0, 400, 50);
        }
        // The table itself is resized here as a side effect while keeping its position. For
        // example, a preferred size of 600x300 and a header of 20 give a returned rectangle of
        // 0,0,600,320.
        Rectangle oldTableBounds = propertyTable.getBounds();
        // Row heights are recalculated first so the preferred size read next reflects them.
        propertyTable.calculateRowHeights();
        Dimension size = propertyTable.getPreferredSize();
        propertyTable.setBounds(oldTableBounds.x, oldTableBounds.y, size.width, size.height);

        JTableHeader tableHeader = propertyTable.getTableHeader();
        tableBounds.setRect(0.0d, 0.0d, size.width, size.height + tableHeader.getPreferredSize().height);
        return tableBounds;
    }

    /**
     * Returns the presentation element of the table diagram.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramPresentationElement getDiagramPresentationElement()
    {
        if (tableElement != null)
        {
            Diagram diagram = tableElement.getDiagramElement();
            // Resolves the presentation element through the project that owns the table's diagram;
            // null when there is no table window.
            return Project.getProject(diagram).getDiagram(diagram);
        }
        return null;
    }

    /**
     * Get printable area.
     *
     * @return the printable bounds.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Rectangle getPrintableBounds()
    {
        // Printing and painting share one size, so the printed page matches the on-screen area.
        return getPaintableBounds();
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void paintPaintable(final DiagramPaintContext disCtx)
    {
        final Graphics2D g2d = disCtx.getGraphics();
        if (propertyTable == null)
        {
            g2d.setColor(Color.black);
            g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));
            g2d.drawString(TablesResources.getString("TABLE_CANNOT_BE_DISPLAYED"), 0, 20);
            return;
        }
        // clipToBounds calls getPaintableBounds, so the table is already resized to its preferred
        // size before layout.
        clipToBounds(g2d);
        propertyTable.doLayout();
        final JTableHeader header = propertyTable.getTableHeader();
        // The header gets its preferred size before printing; a failure while printing it is
        // swallowed by runSafely and does not stop the rows from printing.
        header.setSize(header.getPreferredSize());

        runSafely(() -> header.print(g2d));

        // Saved before translating so the wrapper can later be printed from the original origin,
        // covering header and rows together.
        AffineTransform transform = g2d.getTransform();
        // set translation in rendering context
        g2d.translate(0, header.getBounds().height);

        // override selection colors
        Color oldSelectionBackground = propertyTable.getSelectionBackground();
        // Selection colors are swapped for the normal background and foreground so selected rows
        // print without highlight. They are restored at the end because runWithHandler catches
        // exceptions and control always returns here.
        Color oldSelectionForeground = propertyTable.getSelectionForeground();
        setSelectionColors(propertyTable.getBackground(), propertyTable.getForeground());
        // Any exception while printing rows or wrapper is caught, and the "cannot be displayed"
        // message is drawn over whatever was already painted.
        runWithHandler(
            () -> {
                // The rows are printed on a copy, so the PeekGraphics setting and any state change
                // stay off g2d; the copy is disposed afterwards.
                Graphics2D g = ((Graphics2D)g2d.create());
                configurePeekGraphics(g);
                propertyTable.print(g);
                g.dispose();
                if (wrapper != null)
                {
                    g2d.setTransform(transform);
                    Dimension size = wrapper.getSize();

                    final Rectangle bounds = propertyTable.getBounds();
                    // The wrapper is sized to rows plus header, for example 600x300 rows and a 20
                    // header give 600x320, then restored to its previous size after printing.
                    bounds.height += header.getHeight();
                    wrapper.setSize(bounds.width, bounds.height);
                    wrapper.print(g2d);

                    wrapper.setSize(size);
                }
            },
            e -> paintCannotDisplay(g2d));

        setSelectionColors(oldSelectionBackground, oldSelectionForeground);
    }

    private static void configurePeekGraphics(Graphics2D g2d)
    {
        // True only when the system property "default.diagramtable.print" equals "true", ignoring
        // case; otherwise AWT-only drawing is forced on PeekGraphics.
        boolean printEnabled = Boolean.getBoolean("default.diagramtable.print");
        if (g2d instanceof PeekGraphics && !printEnabled)
        {
            // restrict peek graphics to AWT drawing unless default printing is requested
            ((PeekGraphics)g2d).setAWTDrawingOnly();
        }
    }

    private static void paintCannotDisplay(Graphics2D g2d)
    {
        g2d.setColor(Color.black);
        g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));
        g2d.drawString(TablesResources.getString("TABLE_CANNOT_BE_DISPLAYED"), 0, 20);
    }

    private static void runSafely(Runnable r)
    {
        runWithHandler(
            r,
            e -> {
                // Outside developer mode the exception is dropped silently.
                if (Application.runtimeInternal().isDeveloper())
                {
                    e.printStackTrace();
                }
            });
    }

    /**
     * Catches Exception only, so Errors still propagate to the caller.
     */
    private static void runWithHandler(Runnable r, Consumer<Exception> handler)
    {
        try
        {
            r.run();
        }
        catch (Exception e)
        {
            handler.accept(e);
        }
    }

    private void setSelectionColors(Color background, Color foreground)
    {
        if (propertyTable != null)
        {
            propertyTable.setSelectionBackground(background);
            propertyTable.setSelectionForeground(foreground);
        }
    }

    private void clipToBounds(Graphics g2d)
    {
        // The clip is narrowed to the smaller of clip and paintable size. With a clip of
        // 0,0,800,600 and bounds of 600x320, it becomes 0,0,600,320. A rectangular clip is changed
        // only when the table is narrower than the clip, so a wider table keeps the whole clip
        // even if it is shorter. Any other clip shape is replaced by its bounding rectangle,
        // shrunk the same way.
        Rectangle paintableBounds = getPaintableBounds();
        Shape clip = g2d.getClip();
        Rectangle bounds = clip.getBounds();
        int w = paintableBounds.width < bounds.width ? paintableBounds.width : bounds.width;
        int h = paintableBounds.height < bounds.height ? paintableBounds.height : bounds.height;
        if (clip instanceof Rectangle2D)
        {
            if (paintableBounds.width < bounds.width)
            {
                g2d.setClip(bounds.x, bounds.y, w, h);
            }
        }
        else
        {
            g2d.setClip(new Rectangle2D.Float(bounds.x, bounds.y, w, h));
        }
    }

    /**
     * Paint component.
     *
     * @param listOfPE the list of PE
     * @param disCtx   the diagramPaintContext
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void paintPaintable(final List<PresentationElement> listOfPE, DiagramPaintContext disCtx)
    {
        // The element list is ignored; the whole table is always painted.
        paintPaintable(disCtx);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public PaintableComponentConfiguration getPaintableConfiguration()
    {
        return PaintableComponentConfiguration.ComponentPaintable;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void disposePaintable()
    {
        // Returns the panel acquired in the constructor.
        presentationFactory.releasePanel(tablePresentation);
    }
}
