/*
 * Builds and runs the Swing panel that shows a diagram table: a scroll pane holding a property
 * table, with a legend strip drawn above the column headers, an optional upper component, an
 * optional quick-filter status label and an optional collapsible description. The UI is set up in
 * two steps, both run on the event dispatch thread by initializeAndRefresh. First buildUi creates
 * the fixed children once, then bindTable rebuilds the property table, its model chain and its
 * listeners for the bound table. The model chain runs from a DiagramTableModel through the quick
 * filter's display model into a FilterableTreeTableModel, whose index events drive the status
 * label. Shared state such as zoomFactor, legendPanel and propertyTable is read by deferred tasks
 * and listeners, and dispose nulls these fields so later tasks find nothing to act on.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableUpperComponent;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.columns.DiagramTableColumn;
import com.quadalin.diagramtable.filtering.DiagramTableFilter;
import com.quadalin.diagramtable.filtering.FilteringUtils;
import com.quadalin.diagramtable.listeners.ColumnResizeListener;
import com.quadalin.diagramtable.listeners.TableKeyListener;
import com.quadalin.diagramtable.listeners.TableMouseHandler;
import com.quadalin.diagramtable.listeners.TableMouseListener;
import com.quadalin.diagramtable.providers.tabledescription.TableDescriptionProvidersRegistry;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.sorting.SortingUtils;
import com.quadalin.diagramtableimpl.actions.TableLegendActionManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.legend.ui.panel.LegendPanelFactory;
import com.quadalin.magicdraw.legend.ui.panel.MultiLegendPanel;
import com.quadalin.magicdraw.legend.ui.panel.builder.HorizontalBorderlessMultiBuilder;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.resources.DialogResource;
import com.quadalin.magicdraw.ui.BackForwardMouseListener;
import com.quadalin.magicdraw.ui.DiagramTopPanelWrapperPanel;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.GuideSplitPane;
import com.quadalin.magicdraw.ui.ScrollHandler;
import com.quadalin.magicdraw.ui.Zoomer;
import com.quadalin.magicdraw.ui.ZoomerFactory;
import com.quadalin.magicdraw.ui.notification.NotificationPanel;
import com.quadalin.magicdraw.ui.zoom.ZoomHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.utils.MDLog;
import com.quadalin.ui.TextComponentUndoHandler;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.CheckForNull;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * One panel per DiagramTableImpl: it owns the property table, the legend strip and the filter
 * wiring for that table until dispose clears its fields and removes its children.
 */
@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTablePanel extends JPanel {
    //region static fields
    private static final long serialVersionUID = 1L;
    //endregion
    //region instance fields
    private DiagramTableImpl table;
    /**
     * Legend strip kept in gridPanel, which TableScrollPane places above the column header. It is
     * set to null by dispose, and that makes pending refresh tasks do nothing.
     */
    private MultiLegendPanel legendPanel;
    /**
     * Null until bindTable creates it, and again after dispose.
     */
    private @CheckForNull DiagramPropertyTable propertyTable;
    /**
     * Also serves as the guard in buildUi: the fixed children are created only while this is still
     * null.
     */
    private JScrollPane scrollPane;
    private DiagramTopPanelWrapperPanel topPanelWrapper;
    private NotificationPanel notificationPanel;
    /**
     * Shows the row counts reported by the filter model's index listener, and is added to the
     * layout only when the settings show the quick filter.
     */
    private StyledLabel statusLabel;
    /**
     * Created only when the settings show the quick filter. Its display model then becomes the
     * base of the filter model built in createFilterModel.
     */
    private TableFilterField quickFilterField;
    private @CheckForNull TableUpperComponent upperComponent;
    /**
     * The column filters installed on the property table, made for this panel by the table's settings.
     */
    private @CheckForNull List<DiagramTableFilter> filters;
    /**
     * When not null, this split pane holds topPanelWrapper and takes its place in the CENTER
     * region. Null means no description is shown.
     */
    private @CheckForNull GuideSplitPane descriptionPane;
    /**
     * Empty panel in the EAST region, exposed through getEastPanel so that other code can fill it.
     */
    private JPanel eastPanel = new JPanel();
    /**
     * The factor last passed to zoomTo. It is applied to each newly created property table and
     * legend panel, and zoomTo reads it as the old factor when scaling the scroll position.
     */
    private float zoomFactor = 1.0f;
    /**
     * Holds the legend panel and sits in the CENTER of the column-header content built by
     * TableScrollPane.
     */
    private JPanel gridPanel = new JPanel(new com.quadalin.magicdraw.ui.GapLayout(0, 0, 0));
    /**
     * Captures the viewport position before a rebind and restores it when the table fires a
     * "CreateTable" property change.
     */
    private ViewPositionRestorer viewPositionListener = new ViewPositionRestorer();
    private @CheckForNull ScrollHandler updater;
    /**
     * Wraps the scroll pane in its content pane, and is handed both to topPanelWrapper and to the
     * scroll handler.
     */
    private JRootPane rootPane;
    private @CheckForNull
    MouseListener mouseListener;
    //endregion

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTablePanel(final DiagramTableImpl table, final DiagramPresentationElement element) {
        // The constructor only stores the table and builds the shared mouse listener. No child
        // component exists until buildUi runs.
        setLayout(new BorderLayout());
        this.table = table;
        this.mouseListener = new TableMouseListener(this.table, element);
    }

    //region packaged methods
    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    void buildUi() {
        // Repeated calls, one for each initializeAndRefresh, would otherwise add duplicate
        // children.
        if (scrollPane == null) {
            add(eastPanel, BorderLayout.EAST);

            // Uses the TableScrollPane subclass so that any column header the table installs is
            // merged with gridPanel and the legend.
            scrollPane = new TableScrollPane();
            scrollPane.addMouseListener(mouseListener);

            // The scroll pane goes into the content pane of its own root pane, and
            // DiagramTopPanelWrapperPanel is built around that root pane.
            rootPane = new JRootPane();
            rootPane.getContentPane().add(scrollPane);

            topPanelWrapper = new DiagramTopPanelWrapperPanel(rootPane);
            add(topPanelWrapper, BorderLayout.CENTER);

            statusLabel = new StyledLabel(TablesResources.getString("NOT_FILTERED"));
            if (table.getSettings().isQuickFilterVisible()) {
                add(statusLabel, BorderLayout.SOUTH);
            }
            // Only this branch creates the field, so every later use of quickFilterField checks
            // the same setting or tests for null.
            if (table.getSettings().isQuickFilterVisible()) {
                quickFilterField = new TableFilterField(table);
            }
            // The settings may return null, in which case the NORTH region stays empty.
            upperComponent = table.getSettings().createUpperComponent(table);
            if (upperComponent != null) {
                add(upperComponent, BorderLayout.NORTH);
                upperComponent.updateState();
                upperComponent.addMouseListener(mouseListener);

                // The same mouse listener goes on the upper component and on the scroll pane, and
                // dispose removes it from both.
                BackForwardMouseListener.install(upperComponent);
            }

            legendPanel = createLegendPanel();
            legendPanel.setActionManager(new TableLegendActionManager(table));

            gridPanel.add(legendPanel);

            // Runs after topPanelWrapper is in CENTER, because a description split pane wraps
            // topPanelWrapper and takes over that region.
            updateDescription();

            // Runs last because the scroll handler needs rootPane, scrollPane and legendPanel to
            // be already set.
            this.initUpdater();
        }
    }

    private void initUpdater() {
        // Both suppliers are evaluated lazily. The diagram surface is null when no presentation
        // element is found, and the zoom falls back to 1 while no property table exists.
        Zoomer zoomer = ZoomerFactory.create(() -> {
            DiagramPresentationElement element = this.getDiagramPresentationElement();
            return element == null ? null : element.getDiagramSurface();
        }, () -> propertyTable == null ? 1 : propertyTable.getZoomFactor());
        // Passes a method reference rather than the table itself, because bindTable replaces
        // propertyTable and the handler must see the current one.
        updater = new LegendOffsetScrollHandler(this.rootPane, zoomer, scrollPane, legendPanel, this::getPropertyTable);
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void refresh() {
        // The task is deferred. After dispose the legend panel is null, so it does nothing.
        TableUtils.invokeLater(table, () -> {
            if (legendPanel != null) {
                updateLegendPanel();
                // Runs after the legends are updated, since the legend panel's minimum width
                // depends on which legends are shown.
                resizeColumnsToLegend();
            }
        });
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void updateLegendPanel() {
        // The callback schedules another deferred refresh, so a change inside the legend panel
        // re-runs the legend update and the column widening.
        legendPanel.updatePanel(table.getLegends(), event -> refresh());
    }

    /**
     * Raises column minimum widths so that the columns together are about as wide as the legend.
     * For example, a legend of minimum width 600 over 4 columns gives each column a minimum of
     * 150, while 7 columns get 85 each (integer division, 595 in total).
     */
    private void resizeColumnsToLegend() {
        if (legendPanel != null && legendPanel.isVisible() && propertyTable != null) {
            Dimension propertyTableSize = propertyTable.getSize();
            int minWidth = (int) legendPanel.getMinimumSize().getWidth();
            // Acts only when the table is narrower than the legend; a wider table is left alone.
            if (propertyTableSize.width < minWidth) {
                propertyTableSize.width = minWidth;
                int columnCount = propertyTable.getColumnCount();
                // A table with zero columns gets step 0 and an empty size list, which avoids
                // dividing by zero.
                int step = columnCount > 0 ? minWidth / columnCount : 0;
                List<Integer> sizes = Stream.generate(() -> step).limit(columnCount).collect(Collectors.toList());
                TableUtils.setTableWidth(propertyTable, sizes, TableColumn::setMinWidth);
            }
        }
    }

    private MultiLegendPanel createLegendPanel() {
        MultiLegendPanel multiLegendPanel = LegendPanelFactory.createMultiLegendPanel(new HorizontalBorderlessMultiBuilder());
        // New legend panels are zoomed to the current factor, so one created after a zoom matches
        // the table.
        multiLegendPanel.zoomTo(zoomFactor);
        multiLegendPanel.setVisible(true);
        return multiLegendPanel;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void updateLegendWidth() {
        // Runs on the dispatcher and waits for it, so the legend width equals the property table's
        // current pixel width when this returns.
        TableUtils.invokeAndWaitOnDispatcher(getTable(), () -> {
            if (propertyTable != null) {
                int width = (int) propertyTable.getSize().getWidth();
                legendPanel.setLegendWidth(width);
                legendPanel.updateSize();
            }
        });
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    void initializeAndRefresh() {
        // Both steps run in one dispatcher task, so bindTable always finds the children that
        // buildUi created.
        Utilities.invokeAndWaitOnDispatcher(() -> {
            buildUi();
            bindTable(table);
        });
    }
    //endregion

    //region private methods
    private void bindTable(DiagramTableImpl table) {
        // Tables that are null or already disposed are left unbound.
        if (table != null && !table.isDisposed()) {
            TableOptionsManager optionsManager = table.getOptionsManager();
            // Columns of the previous property table are disposed before createPropertyTable
            // replaces it.
            disposeColumns();

            table.getCache().clear();//cleaning previous cache data

            // The position is captured before the old table is replaced. It is null only when no
            // scroll pane exists.
            viewPositionListener.setViewPosition(scrollPane != null ? scrollPane.getViewport().getViewPosition() : null);
            table.addPropertyChangeListener(viewPositionListener);

            createPropertyTable();

            // Unregistering first keeps a rebind from registering the options manager twice.
            optionsManager.unregister();
            optionsManager.register();

            // The controller and the command-bar state are set up after createPropertyTable, so
            // that they see the new property table.
            table.initController();
            TableUtils.updateStateForCommandBarActions(table);
            ColumnResizeListener.resizeColumnsLater(table);
            ColumnResizeListener.installListener(table);
            TableUtils.updateTableLegends(table);
        }
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void disposeColumns() {
        // Does nothing before the first bind and after dispose, because one of the two fields is
        // null then.
        if (table == null || propertyTable == null) {
            return;
        }
        // Only columns that are DiagramTableColumn instances get a dispose call; other property
        // columns are skipped.
        for (Iterator<ColumnPair> it = TableUtils.columnIterator(propertyTable); it.hasNext(); ) {
            final PropertyColumn propertyColumn = it.next().getPropertyColumn();
            if (propertyColumn instanceof DiagramTableColumn) {
                ((DiagramTableColumn) propertyColumn).dispose(table);
            }
        }
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void updateDescription() {
        final String description = TableUtils.getTableDescription(table);
        // A null or empty description removes the split pane and puts its top component,
        // topPanelWrapper, back into CENTER.
        if (description == null || description.isEmpty()) {
            if (descriptionPane != null) {
                remove(descriptionPane);
                add(descriptionPane.getTopComponent(), BorderLayout.CENTER);
                revalidate();
                // Clearing the field lets the next non-empty description create a fresh split
                // pane.
                descriptionPane = null;
            }
        } else {
            showDescription(description);
        }
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void refreshDescription() {
        // Refreshes only while a property table exists and the pane is absent or expanded. A
        // collapsed pane keeps its old text until onExpand calls this again, and an empty
        // description here leaves the pane as it is.
        if (propertyTable != null && (descriptionPane == null || descriptionPane.isExpanded())) {
            final TableDescriptionProvidersRegistry providersRegistry = TableDescriptionProvidersRegistry.getInstance();
            final String description = providersRegistry.getTableDescription(table);
            if (description != null && !description.isEmpty()) {
                showDescription(description);
            }
        }
    }

    private void showDescription(final String description) {
        // On the first call the split pane is created and added to CENTER. Because its constructor
        // receives topPanelWrapper, that wrapper moves into the split pane.
        if (descriptionPane == null) {
            descriptionPane = new DescriptionSplitPane(description);
            add(descriptionPane, BorderLayout.CENTER);
            revalidate();
        } else {
            // Later calls only replace the text of the existing pane.
            descriptionPane.setDescriptionText(description);
        }
    }

    private @CheckForNull
    DiagramWindowPanel getDiagramWindowPanel() {
        DiagramPresentationElement diagramElement = getDiagramPresentationElement();
        // Yields null when no presentation element is found for the table's diagram.
        return diagramElement == null ? null : DiagramWindowPanel.getPanel(diagramElement);
    }

    private @CheckForNull
    DiagramPresentationElement getDiagramPresentationElement() {
        Diagram diagramElement = table.getDiagramElement();
        Project project = Project.getProject(diagramElement);
        // Looks up the presentation element of the table's diagram through that diagram's project.
        return project.getDiagram(diagramElement);
    }


    private void createPropertyTable() {
        DiagramWindowPanel windowPanel = getDiagramWindowPanel();
        // Any earlier property table has its shortcut actions and column helper removed before the
        // reference is dropped.
        if (propertyTable != null) {
            if (windowPanel != null) {
                windowPanel.unregisterShortcutActions(propertyTable);
            }
            ColumnHelper.uninstall(propertyTable);
            propertyTable = null;
        }

        MDLog.getGUILog().info("Create property table..");
        // A fresh model is built on each bind, so no rows carry over from an earlier table.
        DiagramTableModel diagramTableModel = new DiagramTableModel(table);

        TableSettings settings = table.getSettings();
        if (settings.isQuickFilterVisible()) {
            // The quick filter gets the model here, before createFilterModel reads the quick
            // filter's display model.
            quickFilterField.setTableModel(diagramTableModel);
            quickFilterField.setObjectConverterManagerEnabled(true);
            quickFilterField.getButton().setToolTipText(DialogResource.getString("RESET_FILTER"));
            TextComponentUndoHandler.registerHandler(quickFilterField.getTextField(), new TextComponentUndoHandler());
            ((JComponent) quickFilterField.getComponent(0)).setToolTipText(DialogResource.getString("FILTER_SETTINGS"));
        }

        // The model handed to the property table is either the raw model or the filter model that
        // wraps it.
        TableModel model = diagramTableModel;
        List<DiagramTableFilter> filters = settings.getFilters();
        this.filters = filters;
        // Returns null when there is neither a quick filter nor a non-empty filter list, and the
        // raw model is used then.
        FilterableTreeTableModel filterModel = createFilterModel(diagramTableModel, filters);
        if (filterModel != null) {
            model = filterModel;
            // Column filters are installed only when the settings return a list; with only a quick
            // filter the wrapper still applies.
            if (filters != null) {
                installFilters(filters, filterModel);
            }
            filterModel.setFiltersApplied(true);
        }

        propertyTable = new DiagramPropertyTable(model, table);
        // The quick filter is pointed at the table only after the table exists.
        if (quickFilterField != null) {
            quickFilterField.setTable(propertyTable);
        }
        MDLog.getGUILog().info("Property table created.");
        propertyTable.setRowAutoResizes(true);
        propertyTable.setVariousRowHeights(true);
        // ColumnHelper is initialized for the table before installTable and installScrollPane use
        // it.
        ColumnHelper.initialize(table);
        if (windowPanel != null) {
            windowPanel.registerShortcutActions(propertyTable);
        }
        ColumnHelper.installTable(propertyTable, table);
        ColumnHelper.installScrollPane(scrollPane, table);

        // The settings may return a null listener; the same listener is installed on the property
        // table and on the upper component.
        DropTargetListener listener = settings.createDropDiagramListener(table);
        installDropTarget(propertyTable, listener);
        JComponent upperComponent = TableUtils.getUpperComponent(table);
        if (upperComponent != null) {
            installDropTarget(upperComponent, listener);
        }
        int clickCount = settings.getClickCountForEdit();
        // Clamps the click count to at least 1, so a setting of 0 or a negative number starts
        // editing on a single click.
        propertyTable.setClickCountToStart(Math.max(clickCount, 1));

        SortingUtils.installTableSorting(table);

        // A single handler receives both button and motion events from the header and the table
        // body.
        TableMouseHandler mouseHandler = new TableMouseHandler(table, getDiagramPresentationElement());
        JTableHeader header = propertyTable.getTableHeader();
        header.addMouseListener(mouseHandler);
        header.addMouseMotionListener(mouseHandler);

        TableSelectionManager.configure(propertyTable);
        propertyTable.addMouseListener(mouseHandler);
        propertyTable.addMouseMotionListener(mouseHandler);
        propertyTable.addKeyListener(new TableKeyListener(table));

        // With auto-resize off, columns keep their set widths and the table scrolls horizontally,
        // which lets resizeColumnsToLegend widen them.
        propertyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        propertyTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The new table replaces whatever the viewport showed before.
        scrollPane.setViewportView(propertyTable);

        // Passing the stored factor makes the scroll ratio 1, while the new table is still zoomed
        // to the current factor.
        zoomTo(zoomFactor, null);

        // The darker grid color is used for the grid lines and for the table border alike.
        final Color gridColor = propertyTable.getGridColor().darker();
        propertyTable.setGridColor(gridColor);
        propertyTable.setBorder(BorderFactory.createLineBorder(gridColor));

        // Installed after the mouse handler, so it runs after that handler on each press.
        propertyTable.addMouseListener(createEditingMouseListener());

        propertyTable.addCellEditorListener(createCellEditorListener());

        propertyTable.getSelectionModel().addListSelectionListener(createSelectionListener());

        // On each resize, the legend width follows the table width first, then the columns are
        // widened to the legend if needed.
        propertyTable.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateLegendWidth();
                resizeColumnsToLegend();
            }
        });

        // A second zoom pass runs only when the factor differs from 1, once all listeners are
        // installed.
        if (Float.compare(zoomFactor, 1) != 0) {
            zoomTo(zoomFactor, null);
        }
    }

    private ListSelectionListener createSelectionListener() {
        return e -> {
            if (table != null && propertyTable != null) {
                Diagram diagramElement = table.getDiagramElement();
                if (diagramElement != null) {
                    Project project = Project.getProject(diagramElement);
                    if (project != null) {

                        KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        Component focusOwner = keyboardFocusManager.getFocusOwner();
                        // Selection is pushed to the project only while keyboard focus is in the
                        // table or in a component inside it, such as a cell editor; selection
                        // changes made while focus is elsewhere are not synced.
                        if (focusOwner != null && (focusOwner == propertyTable ||
                                SwingUtilities.isDescendingFrom(focusOwner, propertyTable))) {
                            ColumnHelper.syncSelection(project, diagramElement, propertyTable);
                        }
                        // The description refresh is deferred, and runs for each selection event
                        // whatever the focus.
                        SwingUtilities.invokeLater(this::refreshDescription);
                    }
                }
            }
        };
    }

    private static void installDropTarget(JComponent component, @CheckForNull DropTargetListener listener) {
        // Accepts link, copy and move drops. The DropTarget is active from the start and uses the
        // default flavor map.
        new DropTarget(component, DnDConstants.ACTION_LINK | DnDConstants.ACTION_COPY_OR_MOVE, listener, true, null);
    }

    private @CheckForNull
    FilterableTreeTableModel createFilterModel(MultiplePropertyTableModel propertyTableModel,
                                               Collection<DiagramTableFilter> filters) {
        // The quick filter takes precedence: when present, its display model is always wrapped,
        // even if no column filters are set.
        FilterableTreeTableModel filterModel = null;
        if (quickFilterField != null) {
            filterModel = new FilterableTreeTableModel(quickFilterField.getDisplayTableModel());
        } else if (filters != null && !filters.isEmpty()) {
            filterModel = new FilterableTreeTableModel(propertyTableModel);
        }
        if (filterModel != null) {
            // Only a created filter model gets the index listener that updates the status label.
            addIndexListener(filterModel);
        }
        return filterModel;
    }

    private void addIndexListener(FilterableTreeTableModel filterableTreeTableModel) {
        filterableTreeTableModel.addIndexChangeListener(event -> {
            final Object eventSource = event.getSource();
            final int eventType = event.getType();
            // Reacts only to INDEX_CHANGED events, and only when they come from a
            // FilterableTableModel or when the quick filter is shown.
            if ((eventSource instanceof FilterableTableModel || table.getSettings().isQuickFilterVisible())
                    && eventType == IndexChangeEvent.INDEX_CHANGED) {
                TableUtils.updateStateForCommandBarActions(table);
                TableModel source = ColumnHelper.getSourceModel(filterableTreeTableModel);
                String text;
                // Compares filtered and source row counts. For example, 120 source rows and 30
                // shown give FILTER_APPLIED with "120" and "30", while 120 and 120 give
                // FILTER_NOT_APPLIED with "120".
                if (source != null && filterableTreeTableModel.getRowCount() != source.getRowCount()) {
                    text = TablesResources.getStringFor("FILTER_APPLIED", Integer.toString(source.getRowCount()), Integer.toString(filterableTreeTableModel.getRowCount()));
                } else {
                    text = TablesResources.getStringFor("FILTER_NOT_APPLIED", Integer.toString(filterableTreeTableModel.getRowCount()));
                }
                final String labelText = text;
                // The label is updated later on the dispatcher with the text already computed.
                SwingUtilities.invokeLater(() -> StyledLabelBuilder.setStyledText(statusLabel, labelText));
            }
        });
    }

    private void installFilters(Collection<DiagramTableFilter> filters, final IFilterableTableModel model) {
        // Each filter's saved data is looked up in the diagram by the filter's name, and a name
        // with no saved data passes whatever the map returns for it.
        final Diagram diagramElement = table.getDiagramElement();
        for (final DiagramTableFilter filter : filters) {
            filter.setFilterData(FilteringUtils.loadFiltersData(diagramElement).get(filter.getName()));
            filter.addFilterListener(e -> {
                if (e.getID() == DiagramTableFilter.FILTER_CHANGED) {
                    // Makes the model apply the changed filter again; other event ids are ignored.
                    model.refresh();
                    Object source = e.getSource();
                    if (source instanceof DiagramTableFilter) {
                        DiagramTableFilter sourceFilter = (DiagramTableFilter) source;
                        // The new state is saved under the filter's name, and the view's selection
                        // is cleared, since the filtered rows may no longer include the selected
                        // ones.
                        FilteringUtils.saveFiltersData(table, sourceFilter.getName(), sourceFilter.getCurrentFilterData());
                        MultiplePropertyTable tableView = table.getTableView();
                        if (tableView != null) {
                            tableView.clearSelection();
                        }
                    }
                }
            });
            // Each filter is registered on the column it reports, after its listener is in place.
            model.addFilter(filter.getFilterColumn(), filter);
        }
    }

    private static MouseListener createEditingMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent event) {
                // The cast relies on this listener being added only to the property table.
                final MultiplePropertyTable target = (MultiplePropertyTable) event.getSource();
                final int editingRow = target.getEditingRow();
                final int editingColumn = target.getEditingColumn();
                // A value of -1 in either index means no cell is being edited, and then the press
                // is left alone.
                if (editingRow != -1 && editingColumn != -1) {
                    TableUtils.startEditing(target, editingRow, editingColumn);
                }
            }
        };
    }

    /**
     * After a sorted column is edited, the row may move, and this listener scrolls it back into
     * view. editingStarted records the row and the editor, and editingStopped acts only for that
     * same editor.
     */
    private JideCellEditorListener createCellEditorListener() {
        return new JideCellEditorAdapter() {
            private @CheckForNull
            DiagramTableRow editedRow = null;
            private @CheckForNull TableCellEditor activeEditor = null;

            public void editingStarted(final ChangeEvent event) {
                editedRow = null;
                activeEditor = null;
                // Resets the tracked state on every start, then records a row only when the table
                // is sorted and the source is a cell editor.
                if (((event.getSource() instanceof TableCellEditor) && SortingUtils.isSorted(propertyTable))) {
                    CellChangeEvent cellEvent = (CellChangeEvent) event;
                    int row = cellEvent.getRow();
                    int column = cellEvent.getColumn();
                    DiagramTableModel dtModel = propertyTable.getPropertyTableModel();
                    // Only edits in the sort column are tracked, because only those can move the
                    // row when sorting runs again.
                    if (row >= 0 && (dtModel.getSortColumn() == column)) {
                        editedRow = (DiagramTableRow) dtModel.getPropertyAt(row);
                        activeEditor = (TableCellEditor) event.getSource();
                    }
                }
            }

            public void editingStopped(final ChangeEvent event) {
                // Matching the editor keeps a stop event from another editor from scrolling or
                // clearing the state.
                if (editedRow != null && activeEditor != null && activeEditor.equals(event.getSource())) {
                    TableUtils.invokeLater(getTable(), () -> {
                        if (propertyTable != null) {
                            List<?> selectedRows = TableSelectionManager.getSelectedRows(propertyTable);
                            // Scrolls only when exactly one row, the edited one, is still
                            // selected, so a wider selection does not jump.
                            if (selectedRows.contains(editedRow) && selectedRows.size() == 1) {
                                propertyTable.scrollRowToVisible(propertyTable.getSelectedRow());
                            }
                        }
                        // The state is cleared inside the deferred task, after the check has used
                        // it.
                        editedRow = null;
                        activeEditor = null;
                    });
                }
            }
        };
    }
    //endregion

    //region getters
    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public JPanel getDiagramTopPanel() {
        // Delegates to the wrapper that buildUi creates around the root pane.
        return topPanelWrapper.getDiagramTopPanel();
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public NotificationPanel getNotificationPanel() {
        return notificationPanel;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @CheckForNull
    @Deprecated
    public DiagramPropertyTable getPropertyTable() {
        return propertyTable;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Table getTable() {
        return table;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @CheckForNull
    @Deprecated
    public QuickTableFilterField getQuickFilterField() {
        // Null when the settings hide the quick filter, and after dispose.
        return quickFilterField;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public @CheckForNull
    TableUpperComponent getUpperComponent() {
        return upperComponent;
    }

    /**
     * The filter list taken from the settings at the last bind; it may be null.
     */
    public @CheckForNull List<DiagramTableFilter> getFilters() {
        return filters;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void dispose() {
        // Runs first, while table and propertyTable are still set, because disposeColumns returns
        // early when either one is null.
        disposeColumns();


        if (upperComponent != null) {
            upperComponent.removeMouseListener(mouseListener);
            BackForwardMouseListener.uninstall(upperComponent);
            upperComponent.dispose();
        }
        if (scrollPane != null) {
            scrollPane.removeMouseListener(mouseListener);
        }
        // With the legend panel gone, deferred refresh tasks queued earlier do nothing.
        legendPanel = null;
        table.getOptionsManager().unregister();
        if (propertyTable != null) {
            final DiagramTableModel diagramTableModel = propertyTable.getPropertyTableModel();
            if (diagramTableModel != null) {
                // Removes the index change listeners registered on the base DiagramTableModel.
                Arrays.asList(diagramTableModel.getIndexChangeListeners()).forEach(diagramTableModel::removeIndexChangeListener);
            }

        }

        // After this point, DescriptionSplitPane callbacks work from their stored type id.
        table = null;
        descriptionPane = null;

        // The quick filter is detached from its model before it is released.
        if (quickFilterField != null) {
            quickFilterField.setTableModel(null);
            quickFilterField.release();
            quickFilterField = null;
        }
        if (propertyTable != null) {
            // The column helper is uninstalled and the model detached before the property table
            // reference is dropped.
            ColumnHelper.uninstall(propertyTable);
            propertyTable.setModel(null);
            propertyTable = null;
        }
        scrollPane = null;
        eastPanel = null;
        notificationPanel = null;
        topPanelWrapper = null;
        updater = null;
        rootPane = null;
        mouseListener = null;

        // Children are removed last, after every listener has been detached.
        removeAll();
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public JPanel getEastPanel() {
        return eastPanel;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void zoomTo(float factor, @CheckForNull Point pos) {
        // Without a property table, only the factor is stored, and the next createPropertyTable
        // applies it.
        if (propertyTable != null) {
            // Computed before zooming, with the old factor: going from 1.0 to 2.0 uses a ratio of
            // 2.
            Point zoomedPosition = calculateZoomedPosition(zoomFactor, factor, pos);
            Utilities.invokeAndWaitOnDispatcher(() -> {
                propertyTable.zoomTo(factor);
                // Selected rows are saved and put back around resizeColumns, so that resizing does
                // not lose the user's selection. Row heights then follow the new column widths.
                int[] selectedRows = propertyTable.getSelectedRows();
                // Column widths are recomputed for the new factor before the row heights that
                // depend on them.
                TableUtils.resizeColumns(table);
                propertyTable.calculateRowHeights();
                propertyTable.setSelectedRows(selectedRows);

                invalidate();
                // The panel is laid out again so that the legend and viewport sizes reflect the
                // zoom before the position is set.
                doLayout();
                legendPanel.zoomTo(factor);

                // Restores the scaled scroll position computed before the zoom.
                scrollPane.getViewport().setViewPosition(zoomedPosition);
            });
        }
        // Stored even when no property table exists.
        this.zoomFactor = factor;
    }

    private Point calculateZoomedPosition(float currentFactor, float newFactor, @CheckForNull Point pos) {
        // The viewport position is scaled by newFactor / currentFactor, for example by 1.5 going
        // from 1.0 to 1.5, around the given point, which may be null.
        return ZoomHelper.calculateZoomedScrollPosition(pos, scrollPane.getViewport().getViewPosition(), newFactor / currentFactor);
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public MultiLegendPanel getLegendPanel() {
        return legendPanel;
    }

    /**
     * @noreference This method is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @CheckForNull
    @Deprecated
    public JComponent getTableUpdater() {
        return updater;
    }
    //endregion

    //region inner classes
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class ViewPositionRestorer implements PropertyChangeListener {
        private @CheckForNull Point viewPosition;

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Only the "CreateTable" property is handled, and its new value is the freshly created
            // table.
            if ("CreateTable".equals(event.getPropertyName())) {
                Table newTable = (Table) event.getNewValue();
                // Skipped when no position was captured or the new table is already disposed.
                if (viewPosition != null && !newTable.isDisposed()) {
                    // Deferred through the table, and assumes the new table is a DiagramTableImpl
                    // whose component has a scroll pane.
                    TableUtils.invokeLater(newTable, () -> ((DiagramTableImpl) newTable).getComponent().getScrollPane().getViewport().setViewPosition(viewPosition));
                }
            }
        }

        /**
         * @noreference This method is not intended to be referenced by clients
         */
        @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        void setViewPosition(@CheckForNull Point viewPosition) {
            this.viewPosition = viewPosition;
        }
    }

    /**
     * @noreference This class is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class TableScrollPane extends JScrollPane {
        /**
         * gridPanel sits in CENTER and the real header view in SOUTH, so the legend appears
         * directly above the column headers.
         */
        private JPanel contentPanel = new JPanel(new BorderLayout());

        /**
         * @noreference This method is not intended to be referenced by clients
         */
        @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public TableScrollPane() {
            contentPanel.add(gridPanel, BorderLayout.CENTER);
        }

        @Override
        public void setColumnHeaderView(final Component view) {
            if (view != null) {
                contentPanel.add(view, BorderLayout.SOUTH);
                // The combined panel, not the table's own header, becomes this scroll pane's
                // column header view.
                super.setColumnHeaderView(contentPanel);

                JViewport columnHeader = getColumnHeader();
                if (columnHeader != null) {
                    // The legend area takes the header viewport's background, so the two regions
                    // look like one.
                    gridPanel.setBackground(columnHeader.getBackground());
                }
            } else {
                // On null, every child except gridPanel is removed, so gridPanel stays ready for
                // the next header view.
                Arrays.stream(contentPanel.getComponents()).filter(c -> c != gridPanel).forEach(contentPanel::remove);
                super.setColumnHeaderView(null);
            }
        }
    }

    /**
     * @noreference This class is not intended to be referenced by clients
     */
    @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private class DescriptionSplitPane extends GuideSplitPane {
        private final String descriptionTypeId;

        private DescriptionSplitPane(String description) {
            // The pane starts expanded or collapsed according to the environment option stored for
            // this diagram type.
            super(topPanelWrapper, description, TablesResources.getStringFor("SHOW_DESCRIPTION"),
                    TablesResources.getStringFor("HIDE_DESCRIPTION"), TableEnvironmentOptionsGroup.isShowDescription(table.getSettings().getDiagramTypeId()));
            // The type id is stored so the callbacks never read table, which dispose sets to
            // null.
            this.descriptionTypeId = table.getSettings().getDiagramTypeId();
        }

        /**
         * @noreference This method is not intended to be referenced by clients
         */
        @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        protected void onSuppress() {
            // Records for this diagram type that the description is hidden.
            TableEnvironmentOptionsGroup.hideDescription(descriptionTypeId);
        }

        /**
         * @noreference This method is not intended to be referenced by clients
         */
        @NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        protected void onExpand() {
            // Records the expanded state, then refreshes, because refreshDescription skipped
            // updates while the pane was collapsed.
            TableEnvironmentOptionsGroup.showDescription(descriptionTypeId);
            refreshDescription();
        }
    }
    //endregion
}
