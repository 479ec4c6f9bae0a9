/*
 * Hands out the table panel for a diagram, reusing an already open panel when there is one and
 * creating a new one otherwise, then undoes that choice on release. acquirePanel records in
 * panelCreated whether it built the panel, and releasePanel reads that flag to either dispose the
 * new panel or put the diagram's zoom back on the reused table. Acquire and release must come in
 * pairs on the same instance, because each acquire overwrites the flag.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

/**
 * Default implementation of {@link PanelProvider}.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
class DefaultPanelProvider implements PanelProvider
{

    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    DefaultPanelProvider()
    {
    }

    /**
     * Written by every acquirePanel and read by releasePanel, so one instance tracks only its most
     * recent acquisition.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    boolean panelCreated = false;

    @Override
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableDiagramWindowPanel acquirePanel(
            DiagramPresentationElement diagramPresentationElement )
    {
        TableDiagramWindowPanel panel = ( TableDiagramWindowPanel ) DiagramWindowPanel.getPanel(
                diagramPresentationElement );
        // A null from getPanel means no panel is open for this diagram, so one is built here and
        // releasePanel must dispose it.
        panelCreated = ( panel == null );

        if( panelCreated )
        {
            panel = TableViewContainer.createTableView( diagramPresentationElement );
        }
        else
        {
            // A reused panel may hold stale content, so it is rebuilt if dirty before any cell is
            // measured.
            panel.buildIfDirty();
            DiagramTableImpl tableWindow = panel.getTableWindow();
            // Cell bounds are measured at zoom 1.0. At zoom 1.5 the table is set to 1.0 here, and
            // zooming recalculates its row heights for that size.
            if( tableWindow != null && Float.compare( diagramPresentationElement.getZoom(), 1.0f ) != 0 )
            {
                TableUtils.setZoomFactor( tableWindow, 1.0f );
            }
        }

        return panel;
    }

    @Override
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void releasePanel( TableDiagramWindowPanel panel )
    {
        if( panelCreated )
        {
            // This panel was created only for this acquisition, so nothing else holds it and it is
            // disposed.
            panel.dispose();
        }
        else
        {
            DiagramTableImpl tableWindow = panel.getTableWindow();
            float zoomFactor = panel.getDiagramPresentationElement().getZoom();

            // This test mirrors acquirePanel, which reset the table to 1.0 only for a non-1.0
            // zoom. For example, a diagram at 1.5 gets its table set back to 1.5, while a diagram
            // at 1.0 is left untouched.
            if( tableWindow != null && Float.compare( zoomFactor, 1.0F ) != 0 )
            {
                TableUtils.setZoomFactor( tableWindow, zoomFactor );
            }
        }
    }
}
