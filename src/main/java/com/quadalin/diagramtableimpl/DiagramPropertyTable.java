/*
 * A hierarchical property table that shows a diagram table's rows against the model's additional
 * columns, with its own key navigation, content-based row heights, styled rendering and tooltips.
 * The constructor wraps the existing arrow, page, Home, End, Tab and Enter actions so that the
 * selected cell is scrolled into view after each one runs. It also binds Ctrl+Left and Ctrl+Right
 * to collapsing and expanding rows. getRowHeights, calculateRowHeight and measureRowHeight share
 * the settingRowHeight and calculatingRowHeight flags and TableCache, so heights are computed from
 * cell content without re-entering themselves. Every row-selection method ends by selecting all
 * columns, and the column model rejects moves that the table settings forbid.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableCellRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.RowHeights;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.quadalin.actions.NMAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableToolTipTextProviderManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.TableSelectionExpansionAction;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.sorting.SortingUtils;
import com.quadalin.diagramtable.styling.TableCellStyleProvider;
import com.quadalin.diagramtable.styling.TableStyleProvidersManager;
import com.quadalin.magicdraw.actions.ActionsProvider;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.properties.ui.jideui.ElementInstancePropertyEditor;
import com.quadalin.magicdraw.properties.ui.jideui.ElementRenderer;
import com.quadalin.magicdraw.properties.ui.jideui.HTMLStringEditorRenderer;
import com.quadalin.magicdraw.properties.ui.jideui.JIDEPropertyTableColumn;
import com.quadalin.magicdraw.properties.ui.jideui.JIDEPropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.magicdraw.properties.ui.jideui.QElementEditor;
import com.quadalin.magicdraw.properties.ui.jideui.QElementListEditorRenderer;
import com.quadalin.magicdraw.textmarker.TextMarkingManager;
import com.quadalin.magicdraw.transparency.TransparencyManager;
import com.quadalin.magicdraw.ui.actions.ShortcutKeyStrokes;
import com.quadalin.magicdraw.ui.dialogs.GUIUtilities;
import com.quadalin.magicdraw.ui.zoom.ZoomableHierarchicalPropertyTable;
import com.quadalin.magicdraw.ui.zoom.ZoomableLabel;
import com.quadalin.magicdraw.uml.permissions.ElementPermissionsManager;
import com.quadalin.ui.ToolTip;
import com.quadalin.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.CheckForNull;
import javax.swing.Box;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.StyleConstants;

/**
 * Columns are never created from the model automatically; they come from addAdditionalColumns and
 * from explicit addColumn and removeColumn calls, each of which recomputes the expandable column.
 */
@NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramPropertyTable extends ZoomableHierarchicalPropertyTable {
    /**
     * View index where a column drag started, or -1 when no move is pending. columnMoved sets it
     * only while it is -1, so it keeps the first source across a run of move events. Example:
     * moves 1→2 then 2→3 leave from at 1 and to at 3.
     */
    private int movedFromColumn = -1;
    private int movedToColumn = -1;
    /**
     * A single static label shared by all instances and returned by emptyCellRenderer for every
     * cell that has no real renderer.
     */
    private static JLabel emptyLabel = new ZoomableLabel();
    private static TableCellRenderer emptyCellRenderer = (table, value, isSelected, hasFocus, row, column) -> emptyLabel;
    /**
     * True only while setRowHeight runs, so that getRowHeights does not start recalculating
     * heights in the middle of a height change.
     */
    private boolean settingRowHeight;
    /**
     * True only while calculateRowHeight runs. During that time getRowHeight(row) reports 0 and
     * getRowHeights skips recalculation, which keeps measurement from recursing into itself.
     */
    private boolean calculatingRowHeight;
    /**
     * Plain Left and Right; the constructor unregisters their inherited bindings before it
     * registers its own key handling.
     */
    private static Collection<KeyStroke> navigationKeyStrokes = Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
    /**
     * The ChangeEvent that editingStopped is handling at the moment, or null when none is being
     * handled.
     */
    private ChangeEvent editingChangeEvent;
    /**
     * Diagram table passed in at construction; updateLimitRowHeight reads its view state and
     * treats a null value as no height limit.
     */
    private final Table diagramTable;

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramPropertyTable(TableModel model, Table diagramTable) {
        super(model);
        this.diagramTable = diagramTable;
        // The remaining setup turns off behaviour of the inherited table that conflicts with
        // cell-level navigation and editing in this view.
        setMarginRenderer(null);
        setAutoSelectTextWhenStartsEditing(false);
        // Header dragging is allowed, but the column model built in createDefaultColumnModel still
        // rejects any move that the table settings do not permit.
        getTableHeader().setReorderingAllowed(true);
        // A non-null tooltip text registers the component with Swing's ToolTipManager, so
        // getToolTipText(MouseEvent) and the header variant are asked for each hover.
        setToolTipText("");
        setDoubleClickEnabled(false);
        addTreeExpansionListener(new TreeExpansionHandler(this));

        // Removes the inherited plain Left and Right bindings first. Ctrl+Left and Ctrl+Right then
        // get collapse and expand actions. The plain keys below are wrapped only if an action is
        // still found for their stroke.
        navigationKeyStrokes.forEach(this::unregisterKeyboardAction);
        registerNavigationAction(KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK, false);
        registerNavigationAction(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK, true);
        registerKeyAction(KeyEvent.VK_UP, 0);
        registerKeyAction(KeyEvent.VK_DOWN, 0);
        registerKeyAction(KeyEvent.VK_RIGHT, 0);
        registerKeyAction(KeyEvent.VK_LEFT, 0);
        registerKeyAction(KeyEvent.VK_PAGE_UP, 0);
        registerKeyAction(KeyEvent.VK_PAGE_DOWN, 0);
        registerKeyAction(KeyEvent.VK_HOME, 0);
        registerKeyAction(KeyEvent.VK_END, 0);
        registerKeyAction(KeyEvent.VK_TAB, 0);
        registerKeyAction(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK);
        // Enter and Shift+Enter are bound WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so they also fire
        // while focus is inside a cell editor. At the last or first row they only stop editing
        // instead of moving.
        registerNavigationKey(KeyEvent.VK_ENTER, 0, getNextRowExecuter(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerNavigationKey(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK, getPreviousRowExecuter(),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Autoscroll stays off while not editing. startCellEditing turns it on, and editingStopped
        // and editingCanceled turn it off again.
        setAutoscrolls(false);
        setColumnSelectionAllowed(true);
        setFixTableScroll(false);
        // Needed because getAutoCreateColumnsFromModel returns false, so no columns would exist
        // otherwise.
        addAdditionalColumns(model);
        TransparencyManager.setCanMakeTableTransparent(this, false);
        // Publishes the current row-height limit of the diagram table as a client property before
        // the first layout.
        updateLimitRowHeight();
    }

    /**
     * Gate for the Enter action. If editing is active on the last row, it only stops that editor.
     * Otherwise it runs the wrapped action only when a cell is selected and the selected row lies
     * above the last one. Example: with 5 rows, lastRowIndex is 4; a selection on row 2 moves
     * down, and a selection on row 4 does nothing.
     */
    private Consumer<Runnable> getNextRowExecuter() {
        return runnable -> {
            // With an empty table this is -1, so the selection check below can never pass and
            // nothing runs.
            int lastRowIndex = getRowCount() - 1;
            if (isEditing()) {
                int editingRow = getEditingRow();
                if (editingRow == lastRowIndex) {
                    // Stopping the editor here commits the value without leaving the last row, and
                    // the return keeps the move action from running.
                    getCellEditor(editingRow, getEditingColumn()).stopCellEditing();
                    return;
                }
            }
            int selectedRowIndex = TableSelectionManager.getSelectedRowIndex(this);
            int selectedColumnIndex = TableSelectionManager.getSelectedColumnIndex(this);
            if (selectedRowIndex > -1 && selectedColumnIndex > -1 && selectedRowIndex < lastRowIndex) {
                runnable.run();
            }
        };
    }

    /**
     * Mirror of getNextRowExecuter for Shift+Enter. Editing on row 0 is stopped in place, and the
     * wrapped action runs only when the selected row is above 0, so that row is never moved up
     * from.
     */
    private Consumer<Runnable> getPreviousRowExecuter() {
        return runnable -> {
            int firstRowIndex = 0;
            if (isEditing()) {
                int editingRow = getEditingRow();
                if (editingRow == firstRowIndex) {
                    getCellEditor(editingRow, getEditingColumn()).stopCellEditing();
                    return;
                }
            }
            int selectedRowIndex = TableSelectionManager.getSelectedRowIndex(this);
            int selectedColumnIndex = TableSelectionManager.getSelectedColumnIndex(this);
            if (selectedRowIndex > -1 && selectedColumnIndex > -1 && selectedRowIndex > firstRowIndex) {
                runnable.run();
            }
        };
    }

    /**
     * The model under any wrappers must be a DiagramTableModel. One TableColumn is added per
     * additional column, with model index i. Example: 3 additional columns give model indexes 0, 1
     * and 2 in that order.
     */
    private void addAdditionalColumns(TableModel model) {
        DiagramTableModel actualTableModel = (DiagramTableModel) TableUtils.getActualTableModel(model);
        for (int i = 0; i < actualTableModel.getAdditionalColumnsCount(); i++) {
            addColumn(new TableColumn(i));
        }
    }

    /**
     * Returning false keeps setModel and structure changes from rebuilding the columns, which are
     * managed only through addColumn and removeColumn here.
     */
    @Override
    public boolean getAutoCreateColumnsFromModel() {
        return false;
    }

    /**
     * Turns autoscroll on only for the time an editor is active, so the table follows the caret
     * during editing.
     */
    @Override
    protected boolean startCellEditing(CellEditor editor, int rowIndex, int columnIndex) {
        setAutoscrolls(true);
        return super.startCellEditing(editor, rowIndex, columnIndex);
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // guards against handling the same event again while it is being processed
        if (editingChangeEvent != e) {
            // The finally block clears the marker and turns autoscroll off even when the inherited
            // handling throws.
            try {
                editingChangeEvent = e;
                super.editingStopped(e);
            } finally {
                editingChangeEvent = null;
                setAutoscrolls(false);
            }
        }
    }

    /**
     * Cancelling an edit also ends the autoscroll window opened by startCellEditing, even when the
     * inherited handling throws.
     */
    @Override
    public void editingCanceled(ChangeEvent e) {
        try {
            super.editingCanceled(e);
        } finally {
            setAutoscrolls(false);
        }
    }

    /**
     * Empty body, so calls to it leave the columns unchanged.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected void hideOriginalColumns(TableModel model) {
    }

    /**
     * Resolves the table, the view column, its additional column and the row under the mouse in
     * that order. For a DiagramTableRow it asks the tooltip provider manager for text. Any missing
     * step or a null answer falls back to the inherited tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        Table table = ColumnHelper.getTable(this);
        if (table != null) {
            Point point = event.getPoint();
            int column = columnAtPoint(point);
            if (column > -1) {
                PropertyColumn propertyColumn = getPropertyColumn(column);
                if (propertyColumn != null) {
                    int rowIndex = rowAtPoint(point);
                    if (rowIndex > -1) {
                        Property property = getPropertyAt(rowIndex);
                        if (property instanceof DiagramTableRow) {
                            String cellTooltipText = TableToolTipTextProviderManager.getInstance()
                                    .getCellTooltipText(table, (DiagramTableRow) property, propertyColumn, event);
                            if (cellTooltipText != null) {
                                return cellTooltipText;
                            }
                        }
                    }
                }
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Same lookup as getToolTipText but for header cells. Only the column is resolved, and a null
     * provider answer falls back to the inherited header tooltip.
     */
    @Override
    public String getTableHeaderToolTipText(MouseEvent event) {
        Table table = ColumnHelper.getTable(this);
        if (table != null) {
            Point point = event.getPoint();
            int columnIndex = columnAtPoint(point);
            if (columnIndex > -1) {
                PropertyColumn propertyColumn = getPropertyColumn(columnIndex);
                if (propertyColumn != null) {
                    String tooltipText = TableToolTipTextProviderManager.getInstance()
                            .getColumnHeaderTooltipText(table, propertyColumn, event);
                    if (tooltipText != null) {
                        return tooltipText;
                    }
                }
            }
        }
        return super.getTableHeaderToolTipText(event);
    }

    /**
     * Converts a view column to its model index through the TableColumn, then looks up the
     * additional column. Returns null when that model index has no additional column.
     */
    private PropertyColumn getPropertyColumn(int column) {
        return getPropertyTableModel().getAdditionalColumn(getColumnModel().getColumn(column).getModelIndex());
    }

    /**
     * Every tooltip of this table uses the application's ToolTip component instead of the default
     * JToolTip.
     */
    @Override
    public JToolTip createToolTip() {
        return new ToolTip();
    }

    /**
     * Records the move before the inherited handling. Events with equal from and to indexes are
     * not recorded, so they do not count as moves.
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        int fromIndex = e.getFromIndex();
        int toIndex = e.getToIndex();
        if (fromIndex != toIndex) {
            if (getMovedFromColumn() == -1) {
                setMovedFromColumn(fromIndex);
            }
            setMovedToColumn(toIndex);
        }
        super.columnMoved(e);
    }

    /**
     * Passes the row and column straight to the model, bypassing the view-to-model column
     * conversion. The column index therefore reaches the model unchanged even after the columns
     * have been reordered.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getModel().getValueAt(rowIndex, columnIndex);
    }

    /**
     * Returns the inherited multiple-property model cast to DiagramTableModel, so that model must
     * be of that type.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramTableModel getPropertyTableModel() {
        return (DiagramTableModel) super.getMultiplePropertyTableModel();
    }

    /**
     * Rows without a property render nothing, and category rows use the inherited rendering. Other
     * rows are styled only when the table is registered with TableManager; otherwise the result is
     * null.
     */
    @Override
    @CheckForNull
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property == null) {
            return null;
        }
        if (property.isCategoryRow()) {
            return super.prepareRenderer(renderer, rowIndex, columnIndex);
        }
        Table table = TableManager.getTable(this);
        if (table != null) {
            Object value = getValueAt(rowIndex, columnIndex);
            boolean isSelected = isCellSelected(rowIndex, columnIndex);
            // The cell counts as focused only when it is the anchor of both the row and the column
            // selection and the table holds focus.
            Component rendererComponent = getZoomedRendererComponent(renderer, rowIndex, columnIndex, value, isSelected,
                    isFocusedCell(rowIndex, columnIndex));

            // Flags the renderer and all its children before coloring, so transparency handling
            // can treat selected cells apart.
            setSelectionTransparency(isSelected, rendererComponent);

            Color background;
            Border border = null;

            int tableModelColumnIndex = convertColumnIndexToModel(columnIndex);
            PropertyColumn propertyColumn = getPropertyTableModel().getAdditionalColumn(tableModelColumnIndex);
            TableCellStyleProvider cellProvider = TableStyleProvidersManager.getInstance()
                    .getCellProvider(table, (DiagramTableRow) property, propertyColumn, isSelected);
            // Starts from the selection or the table background. A style provider can replace the
            // color and add a border. A provider that returns a null color keeps this default.
            background = isSelected ? getSelectionBackground() : getBackground();
            if (cellProvider != null) {
                final Color providerColor = cellProvider.getBackground(table, (DiagramTableRow) property, propertyColumn);
                background = providerColor != null ? providerColor : background;
                border = cellProvider.getBorder(table, (DiagramTableRow) property, propertyColumn);
            }

            TextMarkingManager markingManager = TextMarkingManager.getInstance();

            // Marking and transparency work on the underlying property when the value is a
            // PropertyValue, and on the raw value otherwise.
            final Object markedObject = value instanceof PropertyValue ? ((PropertyValue) value).getProperty() : value;

            Color foreground;
            // Selected cells take the foreground of the text mark style and fall back to the
            // selection foreground when that style gives none.
            if (isSelected) {
                foreground = (Color) markingManager.getMarkStyle(markedObject, true)
                        .getAttribute(StyleConstants.Foreground);
                foreground = foreground != null ? foreground : selectionForeground;
            } else {
                // An unselected cell whose PropertyValue wraps a non-editable property gets a null
                // foreground. Every other unselected cell uses the table foreground.
                foreground = !(value instanceof PropertyValue)
                        || ((PropertyValue) value).getWrapper().getProperty().isEditable()
                                ? getForeground() : null;
            }

            // Colors are pushed into every nested component, with unselected backgrounds first
            // blended by getSelectionAwareBackground.
            GUIUtilities.setComponentColorsRecursively(rendererComponent,
                    getSelectionAwareBackground(isSelected, background, markedObject), foreground);

            // Transparency is applied after coloring, so it acts on the final colors; the provider
            // border and text marking come last.
            TransparencyManager.getInstance().applyTransparency(rendererComponent, markedObject);
            configureRendererComponent(rowIndex, columnIndex, rendererComponent);
            if (rendererComponent instanceof JComponent && border != null) {
                ((JComponent) rendererComponent).setBorder(border);
            }
            markingManager.mark(rendererComponent, markedObject, true);
            return rendererComponent;
        }
        return null;
    }

    /**
     * Sets the flag to TRUE on every nested component of a selected cell and clears it with null
     * otherwise. A renderer component reused from a selected cell therefore does not keep the
     * flag.
     */
    private static void setSelectionTransparency(boolean isSelected, Component rendererComponent) {
        Collection<Component> components = GUIUtilities.getComponentsRecursively(rendererComponent);
        if (isSelected) {
            components.forEach(comp -> TransparencyManager.setNonTransparentBySelection(comp, Boolean.TRUE));
        } else {
            components.forEach(comp -> TransparencyManager.setNonTransparentBySelection(comp, null));
        }
    }

    /**
     * A selected cell keeps the computed background unchanged. An unselected one gets a blend of
     * the table background and the computed color, chosen by the transparency manager for the
     * marked object.
     */
    private Color getSelectionAwareBackground(boolean isSelected, Color background, Object markedObject) {
        Color selectionAwareBackground;
        if (isSelected) {
            selectionAwareBackground = background;
        } else {
            selectionAwareBackground = TransparencyManager.getInstance()
                    .applyTransparencyByBlending(getBackground(), background, markedObject);
        }
        return selectionAwareBackground;
    }

    private boolean isFocusedCell(int rowIndex, int columnIndex) {
        return getSelectionModel().getAnchorSelectionIndex() == rowIndex
                && getColumnModel().getSelectionModel().getAnchorSelectionIndex() == columnIndex && isFocusOwner();
    }

    /**
     * Always false in this table.
     */
    public boolean isKeepRowHeights() {
        return false;
    }

    /**
     * A cached height for the row is used, otherwise the row is measured and the raw measurement
     * is cached; the result is returned raised to at least the default row height.
     * Example: with a default of 18, a measurement of 40 returns 40, and a measurement of 12 is
     * cached as 12 but returns 18, also from the cache. A measurement of 0 is stored but does not
     * count as a cache hit, so that row is measured again on the next call.
     */
    public int calculateRowHeight(int row) {
        // Raises the flag first so that getRowHeight reports 0 and getRowHeights skips
        // recalculation while this row is measured; finally lowers it again.
        calculatingRowHeight = true;
        try {
            int preferredRowHeight = TableCache.getRowHeight(this, row);
            if (preferredRowHeight > 0) {
                return Math.max(getRowHeight(), preferredRowHeight);
            }
            preferredRowHeight = measureRowHeight(row);
            TableCache.setRowHeight(this, row, preferredRowHeight);
            return Math.max(getRowHeight(), preferredRowHeight);
        } finally {
            calculatingRowHeight = false;
        }
    }

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean isCalculatingRowHeight() {
        return calculatingRowHeight;
    }

    /**
     * Replaces the default header with a MultilineTableHeader built on the same column model.
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new MultilineTableHeader(getColumnModel());
    }

    /**
     * Turns on the element-permission cache for the length of the bulk height pass only, and turns
     * it off in finally even when the pass fails.
     */
    @Override
    public void calculateRowHeights() {
        try {
            ElementPermissionsManager.getElementPermissionsManager().setUseCache(true);
            super.calculateRowHeights();
        } finally {
            ElementPermissionsManager.getElementPermissionsManager().setUseCache(false);
        }
    }

    /**
     * Returns the largest content height among the visible columns of the row. Each height comes
     * from the TableCache entry for column, renderer and value, or is measured and stored there. A
     * column that throws is skipped. Returns 0 when no columns are visible. Example: heights 18
     * and 34+2 give 36.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected int measureRowHeight(int row) {
        int preferredHeight = 0;
        TableColumnModel columnModel = getColumnModel();
        Collection<Integer> visibleColumnIndices = getVisibleColumnIndices();
        for (Integer columnIndex : visibleColumnIndices) {
            Object value = getValueAt(row, columnIndex);
            int height;
            try {
                TableCellRenderer cellRenderer = getCellRenderer(row, columnIndex);
                if (cellRenderer != null) {
                    TableCellRenderer actualRenderer = TableUtils.getActualRenderer(cellRenderer);
                    height = TableCache.getRendererComponentHeight(this, columnIndex, actualRenderer, value);
                    // A cached height of 0 or less counts as missing, so that cell is measured
                    // again on every call.
                    if (height <= 0) {
                        Component rendererComponent = getZoomedRendererComponent(cellRenderer, row, columnIndex, value,
                                false, false);

                        int addition = 0;
                        // HTML string and element renderers get 2 extra pixels on top of their
                        // preferred height.
                        if (actualRenderer instanceof HTMLStringEditorRenderer
                                || actualRenderer instanceof ElementRenderer) {
                            addition = 2;
                        }
                        TableColumn column = columnModel.getColumn(columnIndex);
                        // Fixing the width to the column width with unbounded height lets wrapping
                        // components report the height they need at that width.
                        rendererComponent.setSize(column.getWidth(), Integer.MAX_VALUE);
                        height = (int) rendererComponent.getPreferredSize().getHeight() + addition;
                        TableCache.setRendererComponentHeight(this, columnIndex, actualRenderer, value, height);
                    }
                    preferredHeight = Math.max(preferredHeight, height);
                }
            } catch (Exception e) {
                // ignore error
            }
        }
        return preferredHeight;
    }

    /**
     * Returns the view indexes of columns whose property column id is not in the diagram's saved
     * hidden-column set, in the order of TableUtils.columnIterator. Without a registered table, or
     * when no hidden set is stored, the result is empty, so measureRowHeight then measures
     * nothing.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Collection<Integer> getVisibleColumnIndices() {
        Table table = TableManager.getTable(this);
        if (table != null) {
            Collection<String> hiddenColumns = TableSaveLoadManager.getHiddenColumns(table.getDiagramElement());
            if (hiddenColumns != null) {
                Collection<Integer> indices = new ArrayList<>();
                Iterator<ColumnPair> iterator = TableUtils.columnIterator(this);
                while (iterator.hasNext()) {
                    ColumnPair pair = iterator.next();
                    if (!hiddenColumns.contains(pair.getPropertyColumn().getId())) {
                        indices.add(convertColumnIndexToView(pair.getTableColumn().getModelIndex()));
                    }
                }
                return indices;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Out-of-range and zero-width columns, rows without a property and category rows all get the
     * shared empty renderer. The view row is first mapped through the model wrappers to the actual
     * row of the property model.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column >= getColumnCount()) {
            return emptyCellRenderer;
        }
        if (getColumnModel().getColumn(column).getWidth() > 0) {
            TableModel model = getModel();
            JIDEPropertyTableModel propertyModel = getPropertyTableModel();
            Property property = propertyModel.getPropertyAt(TableModelWrapperUtils.getActualRowAt(model, row));
            if (property != null) {
                if (!property.isCategoryRow()) {
                    int modelColumn = convertColumnIndexToModel(column);
                    TableCellRenderer renderer = getRendererForColumn(modelColumn, model, propertyModel, property);
                    if (renderer != null) {
                        // In the grouped name column, the property-table renderer of column 0 is
                        // reused with the column's renderer set as its inner renderer. This keeps
                        // the tree layout of that column while showing the column's own content.
                        if (isGroupedColumn(modelColumn)) {
                            TableCellRenderer cellRenderer = getCellRendererOfPropertyTable(row, 0);
                            if (cellRenderer instanceof PropertyTableCellRenderer) {
                                ((PropertyTableCellRenderer) cellRenderer).setActualCellRenderer(renderer);
                                return cellRenderer;
                            }
                        }
                        return renderer;
                    }
                }
            }
        }
        return emptyCellRenderer;
    }

    /**
     * True only when the model has a name column and the given model column is the current
     * expandable column.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected boolean isGroupedColumn(int modelColumn) {
        return getPropertyTableModel().hasNameColumn() && modelColumn == getExpandableColumn();
    }

    /**
     * Maps the model column through the wrappers to the additional column and returns null when
     * there is none. Element, element list, HTML string and element instance renderers are wrapped
     * in a new QualifiedNameCellRendererEditorWrapper on each call.
     */
    @CheckForNull
    private static TableCellRenderer getRendererForColumn(int modelColumn, TableModel model,
            JIDEPropertyTableModel propertyTableModel, Property property) {
        int actualColumn = TableModelWrapperUtils.getActualColumnAt(model, modelColumn);
        JIDEPropertyTableColumn jidePropertyTableColumn = propertyTableModel.getAdditionalColumn(actualColumn);
        if (jidePropertyTableColumn == null) {
            return null;
        }
        TableCellRenderer cellRenderer = jidePropertyTableColumn.getCellRenderer(property);
        if (cellRenderer instanceof QElementListEditorRenderer
                || cellRenderer instanceof ElementRenderer
                || cellRenderer instanceof HTMLStringEditorRenderer
                || cellRenderer instanceof ElementInstancePropertyEditor) {
            cellRenderer = new QualifiedNameCellRendererEditorWrapper(cellRenderer);
        }
        return cellRenderer;
    }

    /**
     * The inherited lookup receives the model column, not the view column. Element and HTML string
     * editors come back wrapped in a new QualifiedNameCellRendererEditorWrapper.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor propertyCellEditor = super.getCellEditor(row, convertColumnIndexToModel(column));
        if (propertyCellEditor instanceof QElementEditor || propertyCellEditor instanceof HTMLStringEditorRenderer) {
            propertyCellEditor = new QualifiedNameCellRendererEditorWrapper(propertyCellEditor);
        }
        return propertyCellEditor;
    }

    /**
     * Resolves the JIDE property table model from the current model through ColumnHelper.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public JIDEPropertyTableModel getJIDEPropertyTableModel() {
        return ColumnHelper.getPropertyTableModel(getModel());
    }

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setMovedFromColumn(int movedFromColumn) {
        this.movedFromColumn = movedFromColumn;
    }

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public int getMovedFromColumn() {
        return movedFromColumn;
    }

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void setMovedToColumn(int movedToColumn) {
        this.movedToColumn = movedToColumn;
    }

    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public int getMovedToColumn() {
        return movedToColumn;
    }

    /**
     * The column model calls this on every add and remove, so a structural column change discards
     * any pending move record.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void resetMovedColumns() {
        setMovedFromColumn(-1);
        setMovedToColumn(-1);
        getTableHeader().repaint();
    }

    /**
     * Any open editor is cancelled before the old model is replaced, so no editor stays bound to
     * rows of the replaced model.
     */
    @Override
    public void setModel(TableModel dataModel) {
        TableUtils.cancelEditing(this);
        super.setModel(dataModel);
    }

    /**
     * Mouse presses left of the expand icon in the expandable column, or on an expandable row, do
     * not start editing. Key presses start editing only with exactly one cell selected and a
     * printable key without Ctrl or Alt. Example: A has key code 65, read as 'A', so it edits;
     * Ctrl+A does not.
     */
    @Override
    public boolean editCellAt(int rowIndex, int columnIndex, EventObject eventObject) {
        if (eventObject instanceof MouseEvent) {
            Point point = ((MouseEvent) eventObject).getPoint();
            if (columnIndex == getExpandableColumnViewIndex() && isOnExpandIcon(point, rowIndex, columnIndex)) {
                return false;
            }
            if (expandableRowAtPoint(point) != null) {
                return false;
            }
        } else if (eventObject instanceof KeyEvent) {
            if (!TableSelectionManager.isSingleCellSelected(this)) {
                return false;
            }
            int keyCode = ((KeyEvent) eventObject).getKeyCode();
            if (!Utilities.isPrintableChar((char) keyCode)
                    || ((KeyEvent) eventObject).isControlDown()
                    || ((KeyEvent) eventObject).isAltDown()) {
                return false;
            }
        }
        return super.editCellAt(rowIndex, columnIndex, eventObject);
    }

    /**
     * For rows with children, only points left of the icon count. For leaf rows the whole width up
     * to the icon's end counts. Example: icon at x 20, width 16, point x 25: false with children,
     * true without, because 25 < 36.
     */
    private boolean isOnExpandIcon(Point point, int rowIndex, int columnIndex) {
        Rectangle rect = getIconPosition(rowIndex, columnIndex);
        int x = rect.x;
        if (!getPropertyAt(rowIndex).hasChildren()) {
            x += rect.width;
        }
        return point.x < x;
    }

    /**
     * Editors outside the expandable column are returned as prepared by the inherited method.
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component comp = super.prepareEditor(editor, row, column);

        if (column != getExpandableColumnViewIndex()) {
            return comp;
        }
        // the expandable column keeps its expand icon next to the editor
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(comp, BorderLayout.CENTER);
        panel.setOpaque(false);
        panel.add(createExpandIconPanel(row, column), BorderLayout.WEST);
        return panel;
    }

    /**
     * Always false in this table.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected boolean wrapToZeroColumnComponent(int column) {
        return false;
    }

    /**
     * When a filter hides rows, the inherited descendant check is bypassed and the row's own
     * hasChildren answer is used. Rows that are not Expandable then count as having no
     * descendants.
     */
    @Override
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    protected boolean hasDescendants(Row row) {
        if (isFilteredModel(getModel())) {
            return row instanceof Expandable && ((Expandable) row).hasChildren();
        }
        return super.hasDescendants(row);
    }

    /**
     * Filtered means the model is a wrapper and shows a different row count than the model under
     * it. Example: 10 actual rows with 4 visible is filtered; a wrapper showing all 10 is not.
     */
    private static boolean isFilteredModel(TableModel model) {
        final TableModel actualTableModel = TableUtils.getActualTableModel(model);
        return model != actualTableModel && model.getRowCount() != actualTableModel.getRowCount();
    }

    /**
     * Builds the left part of the editor so the editor text lines up with the rendered cell. Rows
     * with children get a strut to the icon, the icon in its current state and a 3-pixel gap. Leaf
     * rows get one strut to just past the icon's end. Example: cell x 0, icon x 12, width 16 gives
     * 29.
     */
    private JPanel createExpandIconPanel(int row, int columnIndex) {
        Rectangle cellBounds = getEditorCellRect(row, columnIndex);
        Rectangle iconBounds = getIconPosition(row, columnIndex);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        final Property property = getPropertyAt(row);
        if (property.hasChildren()) {
            panel.add(Box.createHorizontalStrut(iconBounds.x - cellBounds.x), BorderLayout.WEST);
            JLabel icon = new JLabel(property.isExpanded() ? getExpandedIcon() : getCollapsedIcon());
            icon.setIconTextGap(0);
            panel.add(icon, BorderLayout.CENTER);
            panel.add(Box.createHorizontalStrut(3), BorderLayout.EAST);
        } else {
            panel.add(
                    Box.createHorizontalStrut(iconBounds.x + iconBounds.width - cellBounds.x + 1),
                    BorderLayout.WEST);
        }
        return panel;
    }

    /**
     * Binds an ExpandRowAction that expands when expand is true and collapses otherwise, and it
     * fires only while the table itself has focus.
     */
    private void registerNavigationAction(int keyCode, int modifiers, boolean expand) {
        registerKeyboardAction(new ExpandRowAction(this, expand), KeyStroke.getKeyStroke(keyCode, modifiers),
                JComponent.WHEN_FOCUSED);
    }

    /**
     * Wraps the key's existing action with an executer that always runs it, followed by the
     * scroll-to-selection step.
     */
    private void registerKeyAction(int keyCode, int modifiers) {
        registerNavigationKey(keyCode, modifiers, Runnable::run, JComponent.WHEN_FOCUSED);
    }

    /**
     * Replaces the existing action of the key stroke with one that runs it through the given executer
     * and then scrolls the selected cell into view.
     */
    private void registerNavigationKey(int keyCode, int modifiers, Consumer<Runnable> actionExecuter,
            int condition) {
        // When no action is bound to the stroke, nothing is registered and the key keeps its
        // current behaviour.
        ActionListener action = getActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers));
        if (action != null) {
            // The action name joins key code and modifiers without a separator. Example: Tab with
            // Shift is 9 and 64, giving NAVIGATE_ACTION_964.
            registerKeyboardAction(new NMAction("NAVIGATE_ACTION_" + keyCode + "" + modifiers, "", null) {

                @Override
                public void actionPerformed(@CheckForNull ActionEvent event) {
                    Runnable runnable = () -> {
                        DiagramPropertyTable propertyTable = DiagramPropertyTable.this;
                        action.actionPerformed(event);
                        // Scrolling is deferred with invokeLater so it runs after the current
                        // event, reading the selection that the wrapped action left behind.
                        SwingUtilities.invokeLater(() -> {
                            int row = TableSelectionManager.getSelectedRowIndex(propertyTable);
                            int col = TableSelectionManager.getSelectedColumnIndex(propertyTable);
                            if (row > -1 && col > -1) {
                                propertyTable.scrollRectToVisible(propertyTable.getCellRect(row, col, true));
                            }
                        });
                    };
                    actionExecuter.accept(runnable);
                }
            }, KeyStroke.getKeyStroke(keyCode, modifiers), condition);
        }
    }

    /**
     * Rows whose height differs from the default are left as they are. Results of 0 or less leave
     * the default in place. Heights are written to the RowHeights object directly, not through
     * setRowHeight. Neither flag being set is the condition for any recalculation.
     */
    @Override
    public synchronized RowHeights getRowHeights() {
        RowHeights rowHeights = super.getRowHeights();
        // rows still at the default height get their height calculated from the content
        if (!settingRowHeight && !calculatingRowHeight) {
            int[] rowHeightsArray = rowHeights.getRowHeights();
            if (rowHeightsArray.length > 0) {
                int defaultRowHeight = getRowHeight();
                for (int row = 0; row < rowHeightsArray.length; row++) {
                    if (rowHeightsArray[row] == defaultRowHeight) {
                        int height = calculateRowHeight(row);
                        if (height > 0) {
                            rowHeights.setRowHeight(row, height);
                        }
                    }
                }
            }
            return rowHeights;
        }
        return rowHeights;
    }

    /**
     * While calculateRowHeight runs, every row reports 0 instead of its stored height.
     */
    @Override
    public int getRowHeight(int row) {
        if (isCalculatingRowHeight()) {
            return 0;
        }
        return super.getRowHeight(row);
    }

    /**
     * The flag stops getRowHeights from recalculating while the inherited setter updates the
     * heights, and finally clears it even on failure.
     */
    @Override
    public void setRowHeight(int row, int rowHeight) {
        settingRowHeight = true;
        try {
            super.setRowHeight(row, rowHeight);
        } finally {
            settingRowHeight = false;
        }
    }

    /**
     * Expands through TableSelectionExpansionAction without storing the expanded rows; does
     * nothing when no table is registered.
     */
    @Override
    public void expandAll() {
        Table table = ColumnHelper.getTable(this);
        if (table != null) {
            TableSelectionExpansionAction.expandWithoutStoringExpandedRows(table);
        }
    }

    /**
     * True routes to the override above, which does not store the expanded rows; false uses the
     * inherited expand-all.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void expandAllRows(boolean expandWithoutStoringExpandedRows) {
        if (expandWithoutStoringExpandedRows) {
            expandAll();
        } else {
            super.expandAll();
        }
    }

    @Override
    protected TableColumnModel createDefaultColumnModel() {
        // A move happens only when the table is editable, both indexes map to additional columns,
        // and the table settings allow the pair. Any other move is dropped without notice. After a
        // move the header is updated for sorting.
        return new DefaultTableColumnModel() {

            @Override
            public void moveColumn(int columnIndex, int newIndex) {
                Table table = ColumnHelper.getTable(DiagramPropertyTable.this);
                if (TableUtils.isTableEditable(table)) {
                    PropertyColumn columnFrom = getPropertyTableModel().getAdditionalColumn(columnIndex);
                    if (columnFrom != null) {
                        PropertyColumn columnTo = getPropertyTableModel().getAdditionalColumn(newIndex);
                        if (columnTo != null) {
                            if (table.getSettings().canMoveColumn(columnFrom, columnTo)) {
                                super.moveColumn(columnIndex, newIndex);
                                SortingUtils.updateTableHeader(table);
                            }
                        }
                    }
                }
            }

            @Override
            public void addColumn(TableColumn column) {
                // Resets the move record before the structure changes, and after the change
                // recomputes which column is expandable, since the name column's position may have
                // shifted.
                DiagramPropertyTable.this.resetMovedColumns();
                super.addColumn(column);
                DiagramPropertyTable.this.updateExpandableColumn();
            }

            @Override
            public void removeColumn(TableColumn column) {
                DiagramPropertyTable.this.resetMovedColumns();
                super.removeColumn(column);
                DiagramPropertyTable.this.updateExpandableColumn();
            }
        };
    }

    /**
     * Recomputes the expandable column after each direct add, in addition to the recomputation
     * done by the column model.
     */
    @Override
    public void addColumn(TableColumn aColumn) {
        super.addColumn(aColumn);
        updateExpandableColumn();
    }

    @Override
    public void removeColumn(TableColumn column) {
        super.removeColumn(column);
        updateExpandableColumn();
    }

    /**
     * The expandable column is the model's name column index. A negative index makes
     * getExpandableColumnViewIndex return -1.
     */
    private void updateExpandableColumn() {
        setExpandableColumn(getPropertyTableModel().findNameColumnIndex());
    }

    /**
     * Returns -1 without asking the inherited code when no name column exists.
     */
    @Override
    public int getExpandableColumnViewIndex() {
        if (getExpandableColumn() < 0) {
            return -1;
        }
        return super.getExpandableColumnViewIndex();
    }

    /**
     * Each row-selection override below ends by selecting every column, so a row selection always
     * covers whole rows. setSelectedRow and setRowSelectionInterval clear the old selection first,
     * so they replace it instead of adding to it.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public void setSelectedRows(int[] indices) {
        super.setSelectedRows(indices);
        updateColumnSelection();
    }

    @Override
    public void setSelectedRows(Row[] rows) {
        super.setSelectedRows(rows);
        updateColumnSelection();
    }

    @Override
    public void setSelectedRow(Row row) {
        clearSelection();
        super.setSelectedRow(row);
        updateColumnSelection();
    }

    @Override
    public void addSelectedRow(Row row) {
        super.addSelectedRow(row);
        updateColumnSelection();
    }

    @Override
    public void addSelectedRows(Row[] rows) {
        super.addSelectedRows(rows);
        updateColumnSelection();
    }

    @Override
    public void addRowSelectionInterval(int index0, int index1) {
        super.addRowSelectionInterval(index0, index1);
        updateColumnSelection();
    }

    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        clearSelection();
        super.setRowSelectionInterval(index0, index1);
        updateColumnSelection();
    }

    @Override
    public void setSelectedProperty(Property property) {
        super.setSelectedProperty(property);
        updateColumnSelection();
    }

    /**
     * Selects from the first to the last column. Example: with 4 columns this is 0 to 3.
     */
    private void updateColumnSelection() {
        setColumnSelectionInterval(0, getColumnCount() - 1);
    }

    /**
     * Repaints the header, which can depend on the selected cells, and refreshes the enabled state
     * of application actions after each selection change.
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        getTableHeader().repaint();
        Application.getInstance().getActionsManager().getActionsExecuter().updateActionsState();
    }

    /**
     * Column selection changes refresh the header and the action states in the same way as
     * changeSelection.
     */
    @Override
    public void columnSelectionChanged(ListSelectionEvent event) {
        super.columnSelectionChanged(event);
        getTableHeader().repaint();
        Application.getInstance().getActionsManager().getActionsExecuter().updateActionsState();
    }

    @Override
    protected void processKeyEvent(KeyEvent event) {
        // Passes Utilities.invokeLaterAfterCondition a task that dispatches the event to the
        // editor component, together with a condition that holds only while editing with focus
        // inside that editor.
        Utilities.invokeLaterAfterCondition(() -> {
            Component editorComponent = getEditorComponent();
            if (editorComponent != null) {
                editorComponent.dispatchEvent(event);
            }
        }, () -> {
            Component editorComponent = getEditorComponent();
            return isEditing() && editorComponent != null && hasFocusWithin(editorComponent);
        });

        /* the copy shortcut is passed to the property table only when
        the diagram provides a COPY shortcut action */
        if (Objects.equals(ShortcutKeyStrokes.getCopyKeyStroke(), KeyStroke.getKeyStrokeForEvent(event))) {
            Table table = ColumnHelper.getTable(this);
            if ((table != null) && (ActionsProvider
                    .getInstance().getDiagramShortcutActions(table.getSettings().getDiagramTypeId()).getActionFor("COPY")
                    != null)) {
                super.processKeyEvent(event);
            }
        } else {
            super.processKeyEvent(event);
        }
    }

    /**
     * True when the component or any nested child, searched depth-first, has focus.
     */
    private static boolean hasFocusWithin(Component component) {
        return component.hasFocus() || component instanceof Container
                && Arrays.stream(((Container) component).getComponents()).anyMatch(DiagramPropertyTable::hasFocusWithin);
    }

    /**
     * Clears the cached limit for the diagram table, then stores a Boolean "limitRowHeight" client
     * property that is false when there is no diagram table.
     */
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void updateLimitRowHeight() {
        TableCache.resetLimitRowHeight(diagramTable);
        putClientProperty("limitRowHeight",
                diagramTable != null && TableViewStateHandler.getInstance(diagramTable).isLimitRowHeight(diagramTable));
    }

    /**
     * Returns the same DiagramTableModel instance as getPropertyTableModel.
     */
    @Override
    @NotApi(reason = "Acme internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public MultiplePropertyTableModel getMultiplePropertyTableModel() {
        return getPropertyTableModel();
    }
}
