/*
 * Checks how the table view renders its cells. Tooltips carry the cell text, a registered cell
 * style provider colours one row's background, and text marking recolours matching text.
 * Transparency lightens the styled background, and a multi-line name raises a row's height unless
 * the strip-multiline option is on. The renderer checks run inside one invokeAndWait because they
 * call renderers directly, while the rename and the option change are each followed by drain so
 * row heights are recomputed before they are read. Marking, transparency and the option are global
 * settings, so the finally block puts them back.
 */
package com.quadalin.diagramtableimpl;

import static com.quadalin.diagramtable.TableUser.drain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.styling.TableCellStyleProvider;
import com.quadalin.diagramtable.styling.TableStyleProvidersManager;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.BooleanProperty;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.textmarker.TextMarkingManager;
import com.quadalin.magicdraw.transparency.TransparencyManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class StyledCellsTest
{
    @Test
    void cellsShowTheirTextAsTooltipAndTakeStylesMarksTransparencyAndTheStripOption() throws Exception
    {
        DiagramPresentationElement diagram = TableUser.openWindow("Car", "Wheel", "Engine");
        DiagramTableImpl table = (DiagramTableImpl) TableManager.getTable(diagram);
        DiagramPropertyTable view = table.getTableView();
        // WheelStyle accepts only this table, so registering it with the shared manager does not
        // colour rows of other tables.
        TableStyleProvidersManager.getInstance().addCellStyleProvider(new WheelStyle(table));
        SimpleAttributeSet red = new SimpleAttributeSet();
        StyleConstants.setForeground(red, Color.RED);
        try
        {
            SwingUtilities.invokeAndWait(() ->
            {
                // Row 1 is Wheel; the mouse point lies 30 pixels right of and 3 pixels below the
                // cell's top-left corner, well inside the Name cell.
                Rectangle cell = view.getCellRect(1, 0, true);
                assertEquals("Wheel", view.getToolTipText(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 30, cell.y + 3, 0, false)));
                // Column 1 of the Wheel row gets Color.PINK from WheelStyle, while row 0 (Car)
                // gets null from it and so keeps the view's own background.
                assertEquals(Color.PINK, view.prepareRenderer(view.getCellRenderer(1, 1), 1, 1).getBackground());
                assertEquals(view.getBackground(), view.prepareRenderer(view.getCellRenderer(0, 1), 0, 1).getBackground());
                TextMarkingManager.getInstance().setMarkedText("eng", red);
                // Row 2 holds Engine; its renderer is expected to be a container whose second
                // child shows the marked text in red.
                assertEquals(Color.RED, ((Container) view.prepareRenderer(view.getCellRenderer(2, 0), 2, 0)).getComponent(1).getForeground());
                TransparencyManager.getInstance().setTransparency(0.5f);
                // With transparency 0.5 the expected colour is Color.PINK (255, 175, 175) moved
                // halfway towards white: (175 + 255) / 2 = 215 for green and blue, while red stays
                // 255.
                assertEquals(new Color(255, 215, 215), view.prepareRenderer(view.getCellRenderer(1, 1), 1, 1).getBackground());
            });
            NamedElement car = (NamedElement) table.getRows().get(0).getElement();
            // The rename runs inside a session on the event thread; the two newlines give Car
            // three lines of text.
            SwingUtilities.invokeAndWait(() -> SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Rename",
                    () -> car.setName("Car\nfrom\nParis")));
            drain();
            // Three lines make row 0 more than twice as tall as the one-line Wheel row.
            assertTrue(view.getRowHeight(0) > 2 * view.getRowHeight(1));
            SwingUtilities.invokeAndWait(() -> stripMultilineText(true));
            drain();
            // With stripping on, the line breaks no longer add height, so both rows are one line
            // high.
            assertEquals(view.getRowHeight(1), view.getRowHeight(0));
        }
        finally
        {
            // Resetting these singletons keeps later tests from seeing red marks or half
            // transparency.
            TextMarkingManager.getInstance().setMarkedText(null, red);
            TransparencyManager.getInstance().setTransparency(0);
            SwingUtilities.invokeAndWait(() -> stripMultilineText(false));
        }
    }

    private static void stripMultilineText(boolean strip)
    {
        // Writes the boolean environment option; the test calls it on the event thread and drains
        // before reading row heights.
        Application.getInstance().getEnvironmentOptions().setProperty(new BooleanProperty("STRIP_MULTILINE_TEXT", strip));
    }

    /** Colours the cells of the Wheel row of one table. */
    private static final class WheelStyle implements TableCellStyleProvider
    {
        /**
         * The one table this provider styles, compared by identity in accept.
         */
        private final Table table;

        WheelStyle(Table table)
        {
            this.table = table;
        }

        @Override
        public boolean accept(Table table)
        {
            return table == this.table;
        }

        @Override
        public Color getBackground(Table table, DiagramTableRow row, PropertyColumn column)
        {
            // Pink for every column of the row whose element is named Wheel and null elsewhere;
            // the cast assumes each row's element is a NamedElement.
            return "Wheel".equals(((NamedElement) row.getElement()).getName()) ? Color.PINK : null;
        }

        @Override
        public Color getSelectionBackground(Table table, DiagramTableRow row, PropertyColumn column)
        {
            // Null leaves the selection colour to the view's default, so only the normal
            // background is styled.
            return null;
        }

        @Override
        public Border getBorder(Table table, DiagramTableRow row, PropertyColumn column)
        {
            return null;
        }
    }
}
