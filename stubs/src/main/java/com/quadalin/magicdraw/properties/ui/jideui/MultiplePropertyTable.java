// Stand-in for the host modelling tool's API: the property table: a JTable over the rows of a MultiplePropertyTableModel (possibly behind filter models), with expandable tree rows, row heights from the content, cell styles and editing events.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.CellPainter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableCellRenderer;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.RowHeights;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Objects;

import javax.annotation.CheckForNull;
import javax.swing.Box;
import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

public class MultiplePropertyTable extends JTable
{
    /** The most lines of a limited row. */
    public static final int LIMITED_ROW_LINES = 3;
    /** Indentation of each tree level in the expandable column. */
    private static final int LEVEL_INDENT = 16;

    private final PropertyTableCellRenderer treeRenderer = new PropertyTableCellRenderer()
    {
        @Override
        protected Component createIconComponent(JTable table, int row, int column)
        {
            return createIconPanel(row, column);
        }
    };
    /** Model column of the tree (expandable) column, -1 for none. */
    private int expandableColumn;
    private RowHeights rowHeights;
    private boolean rowAutoResizes;
    private boolean variousRowHeights;
    private boolean autoSelectTextWhenStartsEditing = true;
    private boolean doubleClickEnabled = true;
    private int clickCountToStart = 1;
    private EventObject startingEvent;

    public MultiplePropertyTable(TableModel model)
    {
        super(model);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                Row expandable = SwingUtilities.isLeftMouseButton(e) ? getRowAt(row) : null;
                if (expandable instanceof Expandable && (expandableRowAtPoint(e.getPoint()) != null
                        || doubleClickEnabled && e.getClickCount() == 2 && hasDescendants(expandable)))
                {
                    expandRow(row, !((Expandable) expandable).isExpanded());
                }
            }
        });
    }

    /**
     * A null model is taken as an empty one.
     */
    @Override
    public void setModel(TableModel model)
    {
        super.setModel(model != null ? model : new DefaultTableModel());
    }

    /**
     * The header shows {@link #getTableHeaderToolTipText(MouseEvent)} as its tool tip.
     */
    @Override
    public void setTableHeader(JTableHeader header)
    {
        super.setTableHeader(header);
        if (header != null)
        {
            header.addMouseMotionListener(new MouseMotionAdapter()
            {
                @Override
                public void mouseMoved(MouseEvent e)
                {
                    header.setToolTipText(getTableHeaderToolTipText(e));
                }
            });
        }
    }

    public String getTableHeaderToolTipText(MouseEvent event)
    {
        int column = columnAtPoint(event.getPoint());
        return column >= 0 ? getColumnName(column) : null;
    }

    /**
     * The tool tip of the cell's renderer, else the text the cell shows.
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
        String tip = super.getToolTipText(event);
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if ((tip == null || tip.isEmpty()) && row >= 0 && column >= 0)
        {
            TableCellRenderer renderer = getCellRenderer(row, column);
            tip = renderer == null ? null
                    : shownText(renderer.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column));
        }
        return tip;
    }

    @CheckForNull
    private static String shownText(Component component)
    {
        if (component instanceof JLabel)
        {
            String text = ((JLabel) component).getText();
            return text == null || text.isEmpty() ? null : text;
        }
        if (component instanceof JTextComponent)
        {
            String text = ((JTextComponent) component).getText();
            return text == null || text.isEmpty() ? null : text;
        }
        if (component instanceof Container)
        {
            for (Component part : ((Container) component).getComponents())
            {
                String text = shownText(part);
                if (text != null)
                {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * @return the property table model under the filter models, or null
     */
    public MultiplePropertyTableModel getMultiplePropertyTableModel()
    {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
        return model instanceof MultiplePropertyTableModel ? (MultiplePropertyTableModel) model : null;
    }

    /**
     * @return the row shown at the view row, or null
     */
    public Property getPropertyAt(int row)
    {
        MultiplePropertyTableModel model = getMultiplePropertyTableModel();
        return model != null ? model.getPropertyAt(TableModelWrapperUtils.getActualRowAt(getModel(), row)) : null;
    }

    public Row getRowAt(int row)
    {
        return getPropertyAt(row);
    }

    /**
     * @return the view row showing the row, -1 when it is not shown
     */
    public int getRowIndex(Row row)
    {
        MultiplePropertyTableModel model = getMultiplePropertyTableModel();
        int index = model != null ? model.getProperties().indexOf(row) : -1;
        return index < 0 ? -1 : TableModelWrapperUtils.getVisualRowAt(getModel(), index);
    }

    // ---- tree rows

    public void addTreeExpansionListener(TreeExpansionListener listener)
    {
        listenerList.add(TreeExpansionListener.class, listener);
    }

    /**
     * Expands or collapses the row at the view row when it has children; the selected rows stay selected.
     */
    public void expandRow(int row, boolean expand)
    {
        Row property = getRowAt(row);
        MultiplePropertyTableModel model = getMultiplePropertyTableModel();
        if (property instanceof Expandable && ((Expandable) property).hasChildren()
                && ((Expandable) property).isExpanded() != expand)
        {
            Row[] selected = Arrays.stream(getSelectedRows()).mapToObj(this::getRowAt).toArray(Row[]::new);
            ((Expandable) property).setExpanded(expand);
            model.refresh();
            selectRows(selected, false);
            fireTreeExpansion(property, expand);
        }
    }

    /**
     * Expands every row of the tree that has children.
     */
    public void expandAll()
    {
        MultiplePropertyTableModel model = getMultiplePropertyTableModel();
        if (model != null)
        {
            for (Object row : model.getProperties(true))
            {
                if (((Property) row).hasChildren())
                {
                    ((Property) row).setExpanded(true);
                }
            }
            model.refresh();
            fireTreeExpansion(model, true);
        }
    }

    private void fireTreeExpansion(Object expanded, boolean expand)
    {
        TreeExpansionEvent event = new TreeExpansionEvent(this, new TreePath(expanded));
        for (TreeExpansionListener listener : listenerList.getListeners(TreeExpansionListener.class))
        {
            if (expand)
            {
                listener.treeExpanded(event);
            }
            else
            {
                listener.treeCollapsed(event);
            }
        }
    }

    /**
     * Whether the row shows an expand icon: it has children, and, when expanded, one of them is shown.
     */
    protected boolean hasDescendants(Row row)
    {
        if (!(row instanceof Expandable) || !((Expandable) row).hasChildren())
        {
            return false;
        }
        return !((Expandable) row).isExpanded() || TableModelWrapperUtils.getActualTableModel(getModel()) == getModel()
                || ((Expandable) row).getChildren().stream().anyMatch(child -> getRowIndex((Row) child) >= 0);
    }

    public int getExpandableColumn()
    {
        return expandableColumn;
    }

    /**
     * @param column the model column showing the tree, -1 for none
     */
    public void setExpandableColumn(int column)
    {
        expandableColumn = column;
        repaint();
    }

    public int getExpandableColumnViewIndex()
    {
        return expandableColumn < 0 ? -1 : convertColumnIndexToView(expandableColumn);
    }

    /**
     * @return the row whose expand icon is at the point, or null
     */
    public Row expandableRowAtPoint(Point point)
    {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        Row property = getRowAt(row);
        if (property == null || column < 0 || column != getExpandableColumnViewIndex() || !hasDescendants(property))
        {
            return null;
        }
        Rectangle icon = getIconPosition(row, column);
        return point.x >= icon.x && point.x < icon.x + icon.width ? property : null;
    }

    public Icon getExpandedIcon()
    {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    public Icon getCollapsedIcon()
    {
        return UIManager.getIcon("Tree.collapsedIcon");
    }

    /**
     * @return the bounds of the expand icon of the cell: indented by the depth of the row
     */
    public Rectangle getIconPosition(int row, int column)
    {
        Rectangle cell = getCellRect(row, column, false);
        Icon icon = getExpandedIcon();
        int width = icon != null ? icon.getIconWidth() : 0;
        int height = icon != null ? icon.getIconHeight() : 0;
        int level = 0;
        Row property = getRowAt(row);
        for (Expandable parent = property != null ? property.getParent() : null;
                parent != null && !(parent instanceof RootExpandableRow); parent = parent.getParent())
        {
            level++;
        }
        return new Rectangle(cell.x + 2 + level * LEVEL_INDENT, cell.y + (cell.height - height) / 2, width, height);
    }

    public Rectangle getEditorCellRect(int row, int column)
    {
        return getCellRect(row, column, false);
    }

    private JPanel createIconPanel(int row, int column)
    {
        Rectangle cell = getCellRect(row, column, false);
        Rectangle icon = getIconPosition(row, column);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        Row property = getRowAt(row);
        if (property != null && hasDescendants(property))
        {
            panel.add(Box.createHorizontalStrut(icon.x - cell.x), BorderLayout.WEST);
            panel.add(new JLabel(((Expandable) property).isExpanded() ? getExpandedIcon() : getCollapsedIcon()),
                    BorderLayout.CENTER);
            panel.add(Box.createHorizontalStrut(3), BorderLayout.EAST);
        }
        else
        {
            panel.add(Box.createHorizontalStrut(icon.x + icon.width - cell.x + 1), BorderLayout.WEST);
        }
        return panel;
    }

    // ---- rendering

    /**
     * @param column 0 for the table's tree renderer, which draws the expand icon before the renderer
     *               set in it; otherwise the renderer of the view column
     */
    public TableCellRenderer getCellRendererOfPropertyTable(int row, int column)
    {
        return column == 0 ? treeRenderer : super.getCellRenderer(row, column);
    }

    /**
     * Makes the renderer component paint its background, so the colours set for the cell show.
     */
    public void configureRendererComponent(int row, int column, Component component)
    {
        if (component instanceof JComponent)
        {
            ((JComponent) component).setOpaque(true);
        }
    }

    /**
     * Runs the overlay painters of the cell styles of a {@link StyleModel} over the painted cells.
     */
    @Override
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
        TableModel actual = TableModelWrapperUtils.getActualTableModel(getModel());
        Rectangle clip = graphics.getClipBounds();
        if (actual instanceof StyleModel && ((StyleModel) actual).isCellStyleOn() && clip != null && getRowCount() > 0)
        {
            int firstRow = Math.max(0, rowAtPoint(clip.getLocation()));
            int lastRow = rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
            lastRow = lastRow < 0 ? getRowCount() - 1 : lastRow;
            for (int row = firstRow; row <= lastRow; row++)
            {
                int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row);
                for (int column = 0; column < getColumnCount(); column++)
                {
                    CellStyle style = ((StyleModel) actual).getCellStyleAt(actualRow, convertColumnIndexToModel(column));
                    CellPainter painter = style != null ? style.getOverlayCellPainter() : null;
                    if (painter != null)
                    {
                        painter.paint(graphics, this, row, column, getCellRect(row, column, false), getValueAt(row, column));
                    }
                }
            }
        }
    }

    // ---- row heights

    /**
     * Row heights follow the content after each model change.
     */
    public void setRowAutoResizes(boolean autoResizes)
    {
        rowAutoResizes = autoResizes;
    }

    /**
     * Lets rows have their own heights; otherwise all rows have the table's row height.
     */
    public void setVariousRowHeights(boolean various)
    {
        variousRowHeights = various;
    }

    /**
     * @return the height of each row, the table's present ones when the rows changed since the last call
     */
    public synchronized RowHeights getRowHeights()
    {
        int count = getRowCount();
        if (rowHeights == null || rowHeights.getRowHeights().length != count)
        {
            rowHeights = new RowHeights(count, getRowHeight());
            for (int row = 0; row < count; row++)
            {
                rowHeights.setRowHeight(row, super.getRowHeight(row));
            }
        }
        return rowHeights;
    }

    /**
     * Gives each row the height in {@link #getRowHeights()}, when rows may have their own heights: every row
     * starts again at the table's row height; while the client property "limitRowHeight" is true, no row is
     * higher than {@link #LIMITED_ROW_LINES} times the table's row height.
     */
    public void calculateRowHeights()
    {
        if (variousRowHeights)
        {
            int limit = Boolean.TRUE.equals(getClientProperty("limitRowHeight")) ? LIMITED_ROW_LINES * getRowHeight()
                    : Integer.MAX_VALUE;
            rowHeights = new RowHeights(getRowCount(), getRowHeight());
            int[] heights = getRowHeights().getRowHeights();
            for (int row = 0; row < heights.length && row < getRowCount(); row++)
            {
                int height = Math.min(heights[row], limit);
                if (height > 0 && height != super.getRowHeight(row))
                {
                    setRowHeight(row, height);
                }
            }
        }
    }

    @Override
    public void setRowHeight(int row, int height)
    {
        super.setRowHeight(row, height);
        if (rowHeights != null && row < rowHeights.getRowHeights().length)
        {
            rowHeights.setRowHeight(row, height);
        }
    }

    @Override
    public void setRowHeight(int height)
    {
        super.setRowHeight(height);
        rowHeights = null;
        if (rowAutoResizes)
        {
            calculateRowHeights();
        }
    }

    /**
     * Updated rows go back to the default height; with auto-resizing on, heights are calculated again.
     */
    @Override
    public void tableChanged(TableModelEvent event)
    {
        super.tableChanged(event);
        rowHeights = null;
        if (event != null && event.getType() == TableModelEvent.UPDATE && event.getFirstRow() >= 0
                && event.getLastRow() < getRowCount())
        {
            for (int row = event.getFirstRow(); row <= event.getLastRow(); row++)
            {
                super.setRowHeight(row, getRowHeight());
            }
        }
        if (rowAutoResizes)
        {
            calculateRowHeights();
        }
    }

    // ---- selection

    public void setSelectedRows(int[] rows)
    {
        getSelectionModel().clearSelection();
        Arrays.stream(rows).filter(row -> row >= 0 && row < getRowCount())
                .forEach(row -> getSelectionModel().addSelectionInterval(row, row));
    }

    public void setSelectedRows(Row[] rows)
    {
        selectRows(rows, false);
    }

    public void setSelectedRow(Row row)
    {
        selectRows(new Row[] {row}, false);
    }

    public void addSelectedRow(Row row)
    {
        selectRows(new Row[] {row}, true);
    }

    public void addSelectedRows(Row[] rows)
    {
        selectRows(rows, true);
    }

    public void setSelectedProperty(Property property)
    {
        selectRows(new Row[] {property}, false);
    }

    private void selectRows(Row[] rows, boolean add)
    {
        if (!add)
        {
            getSelectionModel().clearSelection();
        }
        Arrays.stream(rows).filter(Objects::nonNull).mapToInt(this::getRowIndex).filter(index -> index >= 0)
                .forEach(index -> getSelectionModel().addSelectionInterval(index, index));
    }

    /**
     * Scrolls vertically so that the view row is shown.
     */
    public void scrollRowToVisible(int row)
    {
        if (row >= 0 && row < getRowCount())
        {
            Rectangle cell = getCellRect(row, 0, true);
            scrollRectToVisible(new Rectangle(getVisibleRect().x, cell.y, 1, cell.height));
        }
    }

    // ---- editing

    public void addCellEditorListener(JideCellEditorListener listener)
    {
        listenerList.add(JideCellEditorListener.class, listener);
    }

    public void setClickCountToStart(int count)
    {
        clickCountToStart = count;
    }

    /**
     * Whether the text of a text editor is selected when editing starts.
     */
    public void setAutoSelectTextWhenStartsEditing(boolean autoSelect)
    {
        autoSelectTextWhenStartsEditing = autoSelect;
    }

    /**
     * Whether a double click on a row with children expands or collapses it.
     */
    public void setDoubleClickEnabled(boolean enabled)
    {
        doubleClickEnabled = enabled;
    }

    /**
     * No margin column is drawn beside the rows here, so there is no renderer to keep.
     */
    public void setMarginRenderer(TableCellRenderer renderer)
    {
    }

    /**
     * The plain table scrolls as Swing does; there is nothing to fix.
     */
    public void setFixTableScroll(boolean fix)
    {
    }

    /**
     * @param column the model column (the view column as the table's subclass converted it)
     * @return the editor the column gives for the row, or null when the cell is not edited
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        MultiplePropertyTableModel model = getMultiplePropertyTableModel();
        PropertyColumn propertyColumn = model != null ? model.getAdditionalColumn(column) : null;
        Property property = getPropertyAt(row);
        return propertyColumn != null && property != null ? propertyColumn.getCellEditor(property) : null;
    }

    /**
     * A mouse event starts editing after the table's click count; the editor does not count again.
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject event)
    {
        if (event instanceof MouseEvent && ((MouseEvent) event).getClickCount() < clickCountToStart)
        {
            return false;
        }
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
        {
            return false;
        }
        TableCellEditor editor = getCellEditor(row, column);
        startingEvent = event instanceof MouseEvent ? null : event;
        return editor != null && startCellEditing(editor, row, column);
    }

    /**
     * Starts editing the cell, tells the cell editor listeners, and selects the editor's text if asked to.
     */
    protected boolean startCellEditing(CellEditor editor, int row, int column)
    {
        if (!super.editCellAt(row, column, startingEvent))
        {
            return false;
        }
        Component component = getEditorComponent();
        if (autoSelectTextWhenStartsEditing && component instanceof JTextComponent)
        {
            ((JTextComponent) component).selectAll();
        }
        if (startingEvent instanceof KeyEvent && component instanceof Container)
        {
            // A key started the edit: the editor's first focusable part takes the focus and the keys that follow.
            Component part = new LayoutFocusTraversalPolicy().getFirstComponent((Container) component);
            (part != null ? part : component).requestFocusInWindow();
        }
        CellChangeEvent event = new CellChangeEvent(getCellEditor(),
                TableModelWrapperUtils.getActualRowAt(getModel(), row), convertColumnIndexToModel(column));
        Arrays.stream(listenerList.getListeners(JideCellEditorListener.class)).forEach(l -> l.editingStarted(event));
        return true;
    }

    @Override
    public void editingStopped(ChangeEvent event)
    {
        super.editingStopped(event);
        Arrays.stream(listenerList.getListeners(JideCellEditorListener.class)).forEach(l -> l.editingStopped(event));
    }

    @Override
    public void editingCanceled(ChangeEvent event)
    {
        super.editingCanceled(event);
        Arrays.stream(listenerList.getListeners(JideCellEditorListener.class)).forEach(l -> l.editingCanceled(event));
    }
}
