/*
 * Shows a diagram table in a diagram window instead of a drawn canvas: the table, looked up
 * through the project's TableManager, has its panel placed in the content panel. Toolbar,
 * notification, focus, zoom, selection and action handling are all routed to that table. Most
 * methods fetch the table again through getTableWindow, which creates it on demand unless told not
 * to. setDiagramView wires in the table panel, the marker area and the drop target after the base
 * view has been set. Nested types supply the elements of selected rows, the elements of selected
 * cells, table zoom with fit-to-window, and a canvas whose repaint also repaints the table view.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.action.DockableBarManager;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.awt.ZoomObject;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.marker.TableAnnotationSync;
import com.quadalin.diagramtableimpl.marker.TableMarkerSupport;
import com.quadalin.magicdraw.actions.ActionsHelper;
import com.quadalin.magicdraw.actions.ActionsProvider;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.AbstractNonSymbolDiagramWindowPanel;
import com.quadalin.magicdraw.ui.BufferedImageDiagramWindowPanel;
import com.quadalin.magicdraw.ui.DiagramMarkerArea;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.DrawArea;
import com.quadalin.magicdraw.ui.ElementSelectionProvider;
import com.quadalin.magicdraw.ui.LocationInTool;
import com.quadalin.magicdraw.ui.SelectionProvider;
import com.quadalin.magicdraw.ui.am;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.ui.diagrams.activation.NonSymbolDiagramBuilder;
import com.quadalin.magicdraw.ui.notification.NotificationPanel;
import com.quadalin.magicdraw.ui.zoom.Zoom;
import com.quadalin.magicdraw.ui.zoom.ZoomHelper;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.ModelElementsProvider;
import com.quadalin.magicdraw.uml.actions.MultipleModelElementAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.HierarchyBoundsListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JPanel;

@Deprecated
@NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
public class TableDiagramWindowPanel extends AbstractNonSymbolDiagramWindowPanel {

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableDiagramWindowPanel( final DiagramPresentationElement diagram ) {
        // By default both the command bar and the dockable bars are enabled.
        this( diagram, true, true );
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public TableDiagramWindowPanel( final DiagramPresentationElement diagram,
                                    final boolean commandBar,
                                    final boolean dockableBars ) {
        super( diagram, commandBar, dockableBars );
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected Zoom createZoom() {
        // The zoom is an inner TableZoom, so each zoom change looks up this panel's table and
        // passes the new factor on to it.
        return new TableZoom();
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected am createScrollHandler( final Zoom zoom ) {
        return new com.quadalin.magicdraw.ui.zoom.b( zoom );
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected DiagramMarkerArea createMarkerArea() {
        // The marker area gets table-specific marker support and annotation synchronisation, both
        // bound to this panel.
        return new DiagramMarkerArea( this, new TableMarkerSupport( this ), new TableAnnotationSync( this ) );
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void setDiagramView( final DiagramPresentationElement diagram ) {
        // The base view is set up first. After that the table is looked up, and created if absent;
        // when none can be obtained, nothing more is wired in.
        super.setDiagramView( diagram );
        final DiagramTableImpl diagramTable = getTableWindow();
        if( diagramTable != null ) {
            final DiagramMarkerArea markerArea = getMarkerArea();
            final DiagramTablePanel tablePanel = diagramTable.getComponent();
            if( markerArea != null ) {
                final JPanel eastPanel = tablePanel.getEastPanel();
                // The east panel's layout is replaced on each call, and the marker area then fills
                // its center.
                eastPanel.setLayout( new BorderLayout() );
                eastPanel.add( markerArea, BorderLayout.CENTER );
            }
            final JPanel tablePanelOuter = diagramTable.getPanel();
            final JPanel contentPanel = getContentPanel();
            // Clearing the content panel first means a repeated call shows only the current table
            // panel rather than adding another.
            contentPanel.removeAll();
            contentPanel.add( tablePanelOuter );
            // The table panel takes this window's current preferred and actual size, so it fills
            // the window at once instead of waiting for a layout pass.
            tablePanelOuter.setPreferredSize( getPreferredSize() );
            tablePanelOuter.setSize( getSize() );
            // The zoom level stored on the diagram is restored into this window's zoom.
            getZoom().setZoomTo( diagram.getZoom() );
            if( isCreateOtherActions() ) {
                // Drops onto the table's scroll pane accept copy, move and link operations and are
                // handled by a listener from the table settings. This is set up only when other
                // actions are being created.
                new DropTarget( tablePanel.getScrollPane(), DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_REFERENCE,
                                diagramTable.getSettings().createDropDiagramListener( diagramTable ), true, null );
            }
        }
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public JPanel getDrawAreaTopPanel() {
        // This method, and the two overrides after it, expect the table to be obtainable.
        // getTableWindow creates it on demand, but it is marked as possibly null.
        return getTableWindow().getComponent().getDiagramTopPanel();
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public NotificationPanel getNotificationPanel() {
        return getTableWindow().getComponent().getNotificationPanel();
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected ActionsManager createCommandBarActions() {
        return getTableWindow().configureToolbarActions();
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public void internalDispose() {
        // Passing false avoids creating a table only to dispose of it. The table is left alone
        // while its project is closing.
        super.internalDispose();
        final DiagramTableImpl diagramTable = getTableWindow( false );
        if( diagramTable != null && !Project.getProject( diagramTable.getDiagramElement() ).isClosing() ) {
            diagramTable.dispose();
        }
        // Every hierarchy bounds listener still registered on this panel is removed.
        for( final HierarchyBoundsListener listener : getHierarchyBoundsListeners() ) {
            removeHierarchyBoundsListener( listener );
        }
    }

    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public final DiagramTableImpl getTableWindow() {
        return getTableWindow( true );
    }

    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public DiagramTableImpl getTableWindow( final boolean autoCreate ) {
        // The result is null when the panel has no diagram presentation element. With autoCreate
        // false, whether a table comes back depends on what the TableManager returns for that
        // flag.
        DiagramTableImpl table = null;
        final DiagramPresentationElement diagramPE = getDiagramPresentationElement();
        if( diagramPE != null ) {
            table = TableManager.getInstance( diagramPE.getProject() ).getBuildEnabledDiagram( diagramPE.getDiagram(), autoCreate );
        }
        return table;
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public ActionsManager getDiagramContextActions( final PresentationElement[] selected, final PresentationElement clicked ) {
        // Context actions are requested under the "Class Diagram" key.
        return ActionsProvider.getInstance().getDiagramContextActions( "Class Diagram", getDiagramPresentationElement(), selected, clicked );
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected boolean isShowTextInCommandBarButtons() {
        // Buttons and split buttons share one setting for showing text, taken from the table
        // settings.
        return getTableWindow().getSettings().isShowTextInToolbar();
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected boolean isShowTextInCommandBarSplitButtons() {
        return getTableWindow().getSettings().isShowTextInToolbar();
    }

    @CheckForNull
    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected String getSecondaryCommandBarLayoutKey( final boolean move ) {
        // The same layout key is returned whether or not move is set.
        return "Generic Table";
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected DiagramWindowPanel.DiagramDockableBarChangeListener createDockableBarChangeListener( final DockableBarManager manager ) {
        return new DockableBarListener( manager );
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public class DockableBarListener extends AbstractNonSymbolDiagramWindowPanel.NonSymbolDiagramDockableBarChangeListener {

        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public DockableBarListener( final DockableBarManager manager ) {
            super( manager );
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        protected void configurationChanged( final DockableBarManager manager ) {
            // The base handling runs first. Then the table's upper component is shown only when
            // the EXPAND_SUPPRESS_FILTER bar is visible and the options panel is expanded; if
            // either is false, it is hidden.
            super.configurationChanged( manager );
            final Table table = getTableWindow();
            if( table != null ) {
                final JComponent panel = TableUtils.getUpperComponent( table );
                if( panel != null ) {
                    panel.setVisible( TableUtils.isDockableBarVisible( "EXPAND_SUPPRESS_FILTER", table ) &&
                                      table.getOptionsManager().isOptionsPanelExpanded() );
                }
            }
        }
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected DiagramWindowPanel.DiagramViewModelElementProvider createModelElementProvider() {
        return new SelectedRowElementProvider();
    }

    @Override
    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected SelectionProvider.Selection getSelection() {
        // The result is null when there is no table or no table view. Otherwise ColumnHelper
        // builds the selection from the diagram element and the table view.
        SelectionProvider.Selection selection = null;
        final DiagramTableImpl tableWindow = getTableWindow();
        if( tableWindow != null ) {
            final DiagramPropertyTable table = tableWindow.getTableView();
            if( table != null ) {
                selection = ColumnHelper.createSelection( tableWindow.getDiagramElement(), table );
            }
        }
        return selection;
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected void setDiagramAndProviderForActions( final Collection<NMAction> actions,
                                                    final ElementSelectionProvider provider,
                                                    @CheckForNull final LocationInTool location,
                                                    final boolean removeChecked ) {
        super.setDiagramAndProviderForActions( actions, provider, location, removeChecked );
        // This runs after the base method, so its provider replaces the one set there. Except in
        // the tab context menu, "SELECT_IN_CONTAINMENT_TREE" then works on the elements of the
        // selected table rows and cells.
        if( LocationInTool.diagram_window_tab_context_menu != location ) {
            actions.stream()
                    .filter( a -> a instanceof MultipleModelElementAction )
                    .filter( a -> "SELECT_IN_CONTAINMENT_TREE".equals( a.getID() ) )
                    .forEach( a -> {
                        ((MultipleModelElementAction)a).setElementsProvider( new SelectedElementsProvider( getDiagramPresentationElement() ) );
                    } );
        }
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public ActionsManager getDiagramContextActionsManager( final PresentationElement requestor, final boolean selected ) {
        // The table is used without a null check, so it must be obtainable here.
        final DiagramTableImpl diagramTable = getTableWindow();

        // standard actions
        final ActionsManager manager = new ActionsManager();
        ActionsHelper.appendRelatedRefactorToolsGotoActions( manager, false, LocationInTool.diagram,
                                                             new BaseElement[] { diagramTable.getDiagramElement() } );

        DiagramTableActions.appendStoredCategories( diagramTable.getSettings(), manager );

        // The table, its element provider and the action states are all set on the copy made by
        // copyManager, and that copy is what gets returned.
        final ActionsManager managerCopy = copyManager( manager, false, false );

        TableUtils.setTableToActions( managerCopy, diagramTable );
        TableUtils.setTableElementProviderToActions( managerCopy, diagramTable );

        // States are refreshed only after the table has been set, so the enablement of each action
        // reflects this table.
        managerCopy.updateStateForAllActions();
        return managerCopy;
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public ActionsManager getDiagramContextToolbarActions( final PresentationElement requestor ) {
        return ActionsProvider.getInstance().getDiagramContextToolbarActions( "Class Diagram", requestor );
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class SelectedRowElementProvider extends DiagramWindowPanel.DiagramViewModelElementProvider {

        @Override
        public Element getElement() {
            final List<Element> elements = getElements();
            // getElements below never returns an empty list, so this returns its first entry.
            return elements.isEmpty() ? null : elements.get( 0 );
        }

        @Nonnull
        @Override
        public List<Element> getElements() {
            // The selected rows are read from the table view; the table must exist.
            final List<DiagramTableRow> selection = TableSelectionManager.getSelectedRows( getTableWindow().getTableView() );
            final List<Element> elements = new ArrayList<>( DiagramTableActions.collectElements( selection ) );
            if( elements.isEmpty() ) {
                // With no row selected, the diagram element stands in, so the list always has at
                // least one entry.
                elements.add( getTableWindow().getDiagramElement() );
            }
            return elements;
        }
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private static class SelectedElementsProvider implements ModelElementsProvider {

        /**
         * The weak reference does not keep the diagram presentation element alive. Once it has
         * been collected, getElements returns an empty list.
         */
        private final WeakReference<DiagramPresentationElement> elementRef;

        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public SelectedElementsProvider( final DiagramPresentationElement diagramPE ) {
            this.elementRef = new WeakReference<>( diagramPE );
        }

        public List<Element> getElements() {
            final DiagramPresentationElement diagramPE = elementRef.get();
            if( diagramPE != null ) {
                final Table table = TableManager.getTable( diagramPE );
                // The result is empty when the table is missing, disposed or has no property
                // table.
                if( table != null && !table.isDisposed() ) {
                    final MultiplePropertyTable propertyTable = table.getPropertyTable();
                    if( propertyTable != null ) {
                        final List<Integer> selectedColumns = TableSelectionManager.getSelectedColumnIndexes( propertyTable );
                        final Collection<Integer> selectedRowIndexes = Arrays.stream( propertyTable.getSelectedRows() )
                                .boxed().collect( Collectors.toList() );
                        // A set merges elements that appear both in a row and in one of its cells,
                        // so the returned list has no duplicates and no defined order.
                        final Set<Element> elements = new HashSet<>();
                        // Indexes that no longer map to a row are skipped.
                        selectedRowIndexes.stream()
                                .map( rowIndex -> TableUtils.getRowByIndex( propertyTable, rowIndex ) )
                                .filter( Objects::nonNull ).flatMap( row -> row.getAllElements().stream() ).forEach( elements::add );
                        // Every pairing of a selected row with a selected column is visited; for
                        // example, 2 rows and 3 columns give 6 cells.
                        selectedRowIndexes.forEach( rowIdx -> {
                            selectedColumns.forEach( colIdx -> elements.addAll( ColumnHelper.getCellElements( propertyTable, rowIdx, colIdx ) ) );
                        } );
                        return new ArrayList<>( elements );
                    }
                }
            }
            return Collections.emptyList();
        }
    }

    @Override
    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public JComponent getFocusableComponent() {
        // Passing false means asking for focus never creates a table; the result is null when
        // there is none.
        final DiagramTableImpl table = getTableWindow( false );
        if( table != null ) {
            return table.getComponent().getScrollPane();
        }
        return null;
    }

    @Override
    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public BuildEnabledEntity getBuildEnabledEntity() {
        // The table itself serves as the build-enabled entity and may be null.
        return getTableWindow();
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class TableZoom extends Zoom {

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        protected DiagramPresentationElement getDiagram() {
            return getDiagramPresentationElement();
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public boolean getZoomToSelectionFlag() {
            // Zooming to the selection is always switched off for tables.
            return false;
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        protected ZoomObject createZoomObject() {
            // The zoom starts at factor 1.0 and uses the step size from the environment's diagram
            // options; 0.4, passed next, is also the floor that the fit loop stops at.
            return new ZoomObject( 1.0f, Application.getInstance().getEnvironmentOptions().getDiagramOptions().getZoomStepSize(), 0.4f, 5f );
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        protected boolean zoomFromTo( final float fromZoomLevel, final float toZoomLevel, @CheckForNull final Point centerPoint ) {
            // Without a table, this returns false and nothing is zoomed. Otherwise the base zoom
            // runs, and the table panel is then zoomed to the resulting factor around centerPoint.
            boolean result = false;
            final DiagramTableImpl table = getTableWindow();
            if( table != null ) {
                result = super.zoomFromTo( fromZoomLevel, toZoomLevel, centerPoint );
                table.getComponent().zoomTo( getZoomObject().getZoomFactor(), centerPoint );
            }
            return result;
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public void fitToWindow( final boolean zoomIn ) {
            // Fitting does nothing when there is no table or no property table.
            final DiagramTableImpl table = getTableWindow();
            if( table == null ) {
                return;
            }
            final DiagramTablePanel panel = table.getComponent();
            final MultiplePropertyTable propertyTable = panel.getPropertyTable();
            if( propertyTable == null ) {
                return;
            }
            // Resetting the zoom to 1 and recalculating row heights means the preferred size is
            // measured at normal scale before the fit factor is worked out.
            zoomFromTo( getZoomObject().getZoomFactor(), 1f, null );
            propertyTable.calculateRowHeights();

            final Rectangle visibleRect = getViewportBounds( panel );

            float fit = ZoomHelper.calculateZoomFactorToFit( propertyTable.getPreferredSize(), visibleRect.getSize(), zoomIn );
            // add a small margin to the fitted zoom factor, then step down until the table fits
            final float zoomStep = 0.02f;
            // For example, a computed fit of 0.80 is first tried as 0.82. Then 0.80, 0.78 and so
            // on follow until the table fits or the factor drops below 0.42.
            fit = fit + zoomStep;
            zoomFromTo( 1f, fit, null );
            while( fit >= 0.4f + zoomStep && !isTableFitting( visibleRect, propertyTable ) ) {
                final float previousFit = fit;
                fit -= zoomStep;
                // Each step zooms from the previous factor, so the base zoom always starts from
                // the level that is actually applied.
                zoomFromTo( previousFit, fit, null );
            }
        }

        private boolean isTableFitting( final Rectangle visibleRect, final MultiplePropertyTable propertyTable ) {
            // Row heights depend on the zoom, so they are recalculated before measuring. The
            // height may equal the visible height, but the width must be strictly smaller.
            propertyTable.calculateRowHeights();
            final Dimension preferredSize = propertyTable.getPreferredSize();
            return preferredSize.height <= visibleRect.height && preferredSize.width < visibleRect.width;
        }

        @Nonnull
        private Rectangle getViewportBounds( final DiagramTablePanel panel ) {
            final Rectangle visibleRect = panel.getScrollPane().getVisibleRect();
            final Insets scrollPaneInsets = panel.getScrollPane().getInsets();
            // Negative growth moves each edge inward: with insets of 1 on every side, a 500x300
            // rectangle becomes 496x296.
            visibleRect.grow( -scrollPaneInsets.left - scrollPaneInsets.right, -scrollPaneInsets.top - scrollPaneInsets.bottom );
            return visibleRect;
        }

        @Override
        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public JComponent getZoomComponent() {
            // The zoom acts on the same scroll pane that takes focus, and is null when there is no
            // table.
            return getFocusableComponent();
        }
    }

    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    private class TableDiagramCanvas extends BufferedImageDiagramWindowPanel.BufferedImageDiagramCanvas {

        @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
        @Deprecated
        public TableDiagramCanvas( final Zoom zoom ) {
            super( zoom );
        }

        @Override
        public void repaint() {
            // The table view is repainted along with the canvas, so repainting the canvas also
            // refreshes the table.
            final DiagramTableImpl tableWindow = getTableWindow();
            if( tableWindow != null ) {
                final DiagramPropertyTable propertyTable = tableWindow.getTableView();
                if( propertyTable != null ) {
                    propertyTable.repaint();
                }
            }
            super.repaint();
        }
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    protected ActionsManager createShortcutsActions() {
        final ActionsManager actionsManager = super.createShortcutsActions();
        // The table is set on a copy, so the manager returned by the base method is left
        // unchanged.
        final ActionsManager clone = actionsManager.makeCopy();
        // Unlike getFocusableComponent, this call creates the table when it does not yet exist.
        final DiagramTableImpl tableWindow = getTableWindow( true );
        if( tableWindow != null ) {
            TableUtils.setTableToActions( clone, tableWindow );
            TableUtils.setTableElementProviderToActions( clone, tableWindow );
        }
        return clone;
    }

    @Override
    @CheckForNull
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public NonSymbolDiagramBuilder getDiagramBuilder() {
        final DiagramTableImpl diagramTable = getTableWindow();
        if( diagramTable != null ) {
            // The builder is the TableManager of the table's project; when there is no table, the
            // result is null.
            return TableManager.getInstance( Project.getProject( diagramTable.getDiagramElement() ) );
        }
        return null;
    }

    @Override
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    @Deprecated
    public DrawArea createDrawArea() {
        // The draw area uses TableDiagramCanvas with this panel's zoom, so its repaints also reach
        // the table.
        return new DrawArea( new TableDiagramCanvas( getZoom() ) );
    }
}
