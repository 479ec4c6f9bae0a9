package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

/**
 * Api for acquiring and releasing {@link TableDiagramWindowPanel}.
 * The panels provided can be either a reused open panel or a newly created panel.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
interface PanelProvider
{
    /**
     * Returns {@code TableDiagramWindowPanel} for the diagram.
     *
     * @param presentationElement the diagram's presentation element.
     * @return the {@code TableDiagramWindowPanel} for the diagram.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    TableDiagramWindowPanel acquirePanel( DiagramPresentationElement presentationElement );

    /**
     * Release panel obtained from {@link #acquirePanel(DiagramPresentationElement)}.
     *
     * @param panel panel from {@link #acquirePanel(com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement)}
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    void releasePanel( TableDiagramWindowPanel panel );
}
