/*
 * Marks a table diagram for a hard rebuild when a diagram window holding it is refreshed, instead
 * of redrawing the table directly. The panel check accepts only table diagram panels, the diagram
 * is taken from the panel, and refresh looks up that diagram's table and sets its build state.
 */
package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtableimpl.TableDiagramWindowPanel;
import com.quadalin.magicdraw.ui.BuildEnabledEntityWindowRefreshParticipant;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableRefreshParticipant extends BuildEnabledEntityWindowRefreshParticipant<Diagram> {
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableRefreshParticipant() {
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected boolean isAcceptablePanel(DiagramWindowPanel panel) {
        // Only panels of this one window type take part; every other diagram panel is ignored by
        // this participant.
        return panel instanceof TableDiagramWindowPanel;
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected Diagram getComponent(DiagramWindowPanel panel) {
        // The component handed to refresh is the diagram shown in the panel, taken through the
        // inherited lookup.
        return this.getDiagram(panel);
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void refresh(Diagram diagram) {
        com.quadalin.diagramtable.Table table = TableManager.getTable(diagram);
        // A diagram with no table registered in TableManager is skipped without error.
        if (table != null) {
            // The table is only flagged with the hard dirty state here; no rebuild work is done in
            // this method.
            table.setBuildState(DirtyType.DIRTY_HARD);
        }

    }
}
