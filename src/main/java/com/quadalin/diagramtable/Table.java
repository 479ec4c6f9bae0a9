/*
 * Contract for one diagram table: its saved settings, scope provider, rows, column ids, options,
 * optional view and build state, all tied to the diagram it belongs to. getTableWidth derives the
 * width the columns share from the view alone.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.TableOptionsManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.magicdraw.ui.diagrams.scope.DynamicScopeElementProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.awt.Container;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JViewport;

/**
 * A diagram table: one per table diagram, holding its settings, its scope, its rows and its view.
 */
public interface Table
{
    TableSettings<? extends DiagramTableRow> getSettings();

    Diagram getDiagramElement();

    DynamicScopeElementProvider getScopeElementProvider();

    List<? extends DiagramTableRow> getRows();

    List<? extends DiagramTableRow> getAllRows();

    List<? extends DiagramTableRow> getVisibleRows();

    List<String> getColumns();

    void setColumns(List<String> columns);

    void selectRows(List<DiagramTableRow> rows);

    TableOptionsManager getOptionsManager();

    /**
     * @return the view of the table, or null while it is not created.
     */
    @CheckForNull
    MultiplePropertyTable getPropertyTable();

    void build();

    void buildIfDirty();

    void setBuildState(DirtyType state);

    void dispose();

    boolean isDisposed();

    /**
     * The width the columns share: the visible width of the scroll pane holding the view, or the
     * view's own width when it is not in a scroll pane, 0 without a view.
     */
    default int getTableWidth()
    {
        MultiplePropertyTable view = getPropertyTable();
        if (view == null)
        {
            return 0;
        }
        Container parent = view.getParent();
        // Inside a scroll pane the view can be wider than what is visible, so the viewport's width
        // is used; a 900-pixel view in a 600-pixel viewport gives 600.
        return parent instanceof JViewport ? parent.getWidth() : view.getWidth();
    }
}
