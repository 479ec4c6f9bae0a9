/*
 * Adjusts the scroll calculations inherited from bx so they allow for the legend panel while it is
 * visible. For downward scrolling, the vertical scroll value grows by the legend panel's height,
 * and the visible rectangle is clipped to the viewport united with the table header before it goes
 * to the base method. Upward scrolling, or scrolling with the legend hidden, falls through to the
 * base behaviour unchanged.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.legend.ui.panel.MultiLegendPanel;
import com.quadalin.magicdraw.ui.an;
import com.quadalin.magicdraw.ui.bx;

import java.awt.Rectangle;
import java.util.function.Supplier;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * An {@link bx} which uses {@link MultiLegendPanel} dimensions to calculate scroll offsets.
 */
@Deprecated
@NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
class LegendOffsetScrollHandler extends bx {

    private final MultiLegendPanel legendPanel;

    /**
     * Resolved again on each call, so the handler follows whichever table is current and copes
     * with there being none.
     */
    private final Supplier<JTable> tableSupplier;

    @Deprecated
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    public LegendOffsetScrollHandler( final JRootPane rootPane,
                                      final an scrollEventHandler,
                                      final JScrollPane scrollPane,
                                      final MultiLegendPanel legendPanel,
                                      final Supplier<JTable> tableSupplier ) {
        super( rootPane, scrollEventHandler, scrollPane );
        this.legendPanel = legendPanel;
        this.tableSupplier = tableSupplier;
    }

    @Override
    @Deprecated
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    protected int getVerticalScrollValue( final boolean isUpwards ) {
        int value = super.getVerticalScrollValue( isUpwards );
        // For example, a base value of 120 with a visible legend 40 pixels tall gives 160 when
        // scrolling down. Scrolling up, or with the legend hidden, keeps 120.
        if( !isUpwards && legendPanel.isVisible() ) {
            value += legendPanel.getHeight();
        }
        return value;
    }

    @Override
    @Deprecated
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    protected Rectangle a( final boolean goingUpward, final Rectangle visibleRect ) {
        // The clipping applies only when scrolling down with the legend shown.
        if( !goingUpward && legendPanel.isVisible() ) {
            final JTable table = tableSupplier.get();
            // With no table there is no header to take into account, so the original rectangle is
            // used.
            if( table != null ) {
                // calculate visibility bounds but include legends and column headers
                return super.a( goingUpward, new Rectangle( visibleRect ).intersection(
                        s().getViewport().getBounds().union( table.getTableHeader().getBounds() ) ) );
            }
        }
        return super.a( goingUpward, visibleRect );
    }
}
