/*
 * Checks that a TablePropertiesCreator added to TablePropertiesRegistry supplies the cell editor
 * of a table built while it offers Property. It also checks that the renderer factory
 * DiagramTableRendererFactoryService holds for the diagram is replaced once that table is
 * disposed. The static flag offered is switched on only around openTable. The creator returns the
 * same renderer and editor for every property type.
 */
package com.quadalin.diagramtableimpl;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.quadalin.diagramtable.TablePropertiesCreator;
import com.quadalin.diagramtable.TablePropertiesRegistry;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.qproperties.ui.QPropertiesRendererEditorFactory;

import java.util.Collection;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

class RendererFactoryTest
{
    /**
     * Static so the anonymous creator can read it, since the creator stays registered after the
     * test.
     */
    private static boolean offered;

    @Test
    void cellsTakeTheEditorOfTheTableDiagramsFactoryWhichGoesWithTheTable() throws Exception
    {
        TableCellRenderer renderer = new DefaultTableCellRenderer();
        TableCellEditor editor = new DefaultCellEditor(new JCheckBox());
        TablePropertiesRegistry.getInstance().addCreator(new TablePropertiesCreator()
        {
            @Override
            public Collection<Class<?>> getProperties()
            {
                // Offered only while this test builds its table, so later tables keep their own editors.
                return offered ? List.of(Property.class) : List.of();
            }

            @Override
            public TableCellRenderer getRenderer(Class<?> propertyType)
            {
                return renderer;
            }

            @Override
            public TableCellEditor getEditor(Class<?> propertyType)
            {
                return editor;
            }
        });
        offered = true;
        TestHost.Opened opened = TestHost.openTable("Car");
        offered = false;
        DiagramTableRendererFactoryService service = DiagramTableRendererFactoryService.forProject(opened.diagram().getProject());
        // Taken before the table is disposed, to be compared with what the service gives
        // afterwards.
        QPropertiesRendererEditorFactory factory = service.getFactory(opened.diagram().getDiagram());
        TableCellEditor[] cellEditor = new TableCellEditor[1];
        SwingUtilities.invokeAndWait(() ->
        {
            // Reads the editor of row 0, column 1 and disposes the table, both on the event
            // thread.
            cellEditor[0] = opened.table().getTableView().getCellEditor(0, 1);
            opened.table().dispose();
        });

        // The cell uses the creator's editor as the very same instance.
        assertSame(editor, cellEditor[0]);
        // After dispose the service gives a different factory for the same diagram, so a factory
        // lasts only as long as its table.
        assertNotSame(factory, service.getFactory(opened.diagram().getDiagram()));
    }
}
