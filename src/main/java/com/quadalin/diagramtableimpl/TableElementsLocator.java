/*
 * Computes on-screen rectangles for the model elements and hyperlinks shown in each cell of a
 * diagram's table. getLocatedElements runs its work through Utilities.invokeAndWaitOnDispatcher
 * and takes the table panel from a DefaultPanelProvider. It then walks every cell, asks
 * getCellElements and getCellHyperlink what the cell holds, and records rectangles in a
 * LocatedElementsHolder. The panel is released in a finally block, so a newly created panel is
 * disposed and a reused one gets its zoom back even when a lookup throws.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.generictable.GenericTableManager;
import com.quadalin.magicdraw.hyperlinks.Hyperlink;
import com.quadalin.magicdraw.hyperlinks.HyperlinkUtils;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.magicdraw.uml.symbols.DiagramElementsLocator;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.utils.Utilities;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Can be used to create {@code LocatedElement}s that represents Table's cell elements.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableElementsLocator implements DiagramElementsLocator
{
    /**
     * Diagram whose table is measured, fixed at construction.
     */
    private DiagramPresentationElement presentationElement;

    /**
     * This method creates new instance of {@code TableElementsLocator} class.
     *
     * @param diagramPresentationElement Diagram for which one needs to create table located elements.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableElementsLocator( DiagramPresentationElement diagramPresentationElement )
    {
        this.presentationElement = diagramPresentationElement;
    }

    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public LocatedElementsHolder getLocatedElements()
    {
        // Created outside the lambda so the dispatcher task fills it and it is returned
        // afterwards; it stays empty if the table window or view is missing.
        LocatedElementsHolder holder = new LocatedElementsHolder();
        Utilities.invokeAndWaitOnDispatcher( () ->
                                             {
                                                 // A new provider for each call, so its panelCreated
                                                 // flag describes only this acquisition.
                                                 PanelProvider panelProvider = new DefaultPanelProvider();
                                                 TableDiagramWindowPanel panel = panelProvider.acquirePanel( presentationElement );
                                                 try
                                                 {
                                                     DiagramTableImpl tableWindow = panel.getTableWindow();
                                                     if( tableWindow == null )
                                                     {
                                                         // This return leaves only the lambda; the finally
                                                         // block still releases the panel and the holder
                                                         // comes back empty.
                                                         return;
                                                     }
                                                     DiagramPropertyTable table = tableWindow.getTableView();
                                                     if( table == null )
                                                     {
                                                         return;
                                                     }
                                                     int rowCount = table.getRowCount();
                                                     int columnCount = table.getColumnCount();

                                                     for( int i = 0; i < rowCount; i++ )
                                                     {
                                                         for( int j = 0; j < columnCount; j++ )
                                                         {
                                                             List<Element> elements = getCellElements( table, i, j );
                                                             Hyperlink cellHyperlink = getCellHyperlink( table, i, j );
                                                             // Cells with neither elements nor a hyperlink add
                                                             // nothing, so the cell rectangle is computed only
                                                             // when needed.
                                                             if(!elements.isEmpty() || cellHyperlink != null)
                                                             {
                                                                 // getCellRect gives coordinates relative to the
                                                                 // table body, so the header height is added to y.
                                                                 // For example, with a 20-pixel header, a row-0 cell
                                                                 // at y=0 is recorded at y=20.
                                                                 Rectangle cellRect = table.getCellRect( i, j, false );
                                                                 cellRect.translate( 0, table.getTableHeader().
                                                                         getPreferredSize().height );
                                                                 if( !elements.isEmpty() )
                                                                 {
                                                                     // The cell is split into equal horizontal bands
                                                                     // stacked top to bottom, one per element, using
                                                                     // integer division. For example, a 50-pixel cell
                                                                     // with 3 elements gets bands of 16 at y, y+16 and
                                                                     // y+32, leaving 2 pixels unassigned; with more
                                                                     // elements than pixels each band is 0 high.
                                                                     int height = cellRect.height / elements.size();
                                                                     int topLeftY = cellRect.y;
                                                                     for( Element elem : elements )
                                                                     {
                                                                         Rectangle singleCellRect = new Rectangle(
                                                                                 cellRect.x,
                                                                                 topLeftY,
                                                                                 cellRect.width,
                                                                                 height );
                                                                         holder.addBounds( elem, singleCellRect );
                                                                         topLeftY += height;
                                                                     }
                                                                 }
                                                                 if( cellHyperlink != null )
                                                                 {
                                                                     // The hyperlink covers the whole cell, overlapping
                                                                     // any element bands added above.
                                                                     holder.addBounds( cellHyperlink, cellRect );
                                                                 }
                                                             }
                                                         }
                                                     }
                                                 }
                                                 finally
                                                 {
                                                     panelProvider.releasePanel( panel );
                                                 }
                                             } );

        return holder;
    }

    /**
     * For the column TableUtils treats as the name column, the cell stands for its whole row, so
     * all of the row's elements are returned. Any other column, or a column index that
     * ColumnHelper cannot resolve, uses the elements ColumnHelper finds in that single cell.
     */
    private static List<Element> getCellElements( DiagramPropertyTable table, int row, int column )
    {
        PropertyColumn propertyColumn = ColumnHelper.getColumn( table, column );
        if( propertyColumn == null || !TableUtils.isNameColumn( propertyColumn ) )
        {
            return ColumnHelper.getElementsAt( table, row, column );
        }
        else
        {
            List<Element> elementList;
            DiagramTableRow diagramTableRow = TableUtils.getRowByIndex( table, row );
            if( diagramTableRow != null )
            {
                elementList = diagramTableRow.getAllElements();
            }
            else
            {
                // The row lookup can fail; an empty list rather than null lets the caller test
                // isEmpty directly.
                elementList = Collections.emptyList();
            }
            return elementList;
        }
    }

    @CheckForNull
    private static Hyperlink getCellHyperlink( DiagramPropertyTable table, int row, int column )
    {
        // Only a PropertyValue cell can yield a hyperlink. Its property ID must equal the column
        // ID that GenericTableManager maps to the "Active Hyperlink" property name, and its value
        // must be a non-empty string; every other cell gives null.
        Object cellValue = table.getValueAt( row, column );

        if( cellValue instanceof PropertyValue )
        {
            Property property = ( ( PropertyValue ) cellValue ).getProperty();
            if( property == null || !GenericTableManager.getColumnIDByPropertyName( "Active Hyperlink" ).equals(
                    property.getID() ) )
            {
                return null;
            }
            // The property value is read as a String; both null and "" mean the cell has no link.
            String value = ( String ) property.getValue();
            if( value == null || value.isEmpty() )
            {
                return null;
            }
            return HyperlinkUtils.createHyperlink( null, value );
        }
        else
        {
            return null;
        }
    }
}
