/*
 * Renders table column headers as a wrapping text area for the name with a label on the right for
 * the sort mark. Each render call copies the header's font and colours, sets the mark from the
 * model's sort keys, and sizes the text area to the column width left over. That size makes the
 * preferred height follow the wrapped lines. getMinimumWidth reuses the render call and measures
 * the widest explicit line of the name.
 */
package com.quadalin.diagramtable.sorting;

import com.quadalin.diagramtableimpl.MultiSortableMultiplePropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a column header: the column name wrapped onto as many lines as the column width needs,
 * and, for a sort column, the sort direction with the column's place among the sort columns when
 * there are several.
 */
public class MultiSortableMultilineTableHeaderRenderer extends JPanel implements TableCellRenderer
{
    /**
     * The gap between the name and the sort mark; the width calculations subtract it too, to match
     * the layout.
     */
    private static final int GAP = 4;

    /**
     * A JTextArea is used for word wrapping; it is made read-only, see-through and borderless so
     * it looks like plain header text.
     */
    private final JTextArea nameArea = new JTextArea();
    private final JLabel sortLabel = new JLabel();

    public MultiSortableMultilineTableHeaderRenderer()
    {
        super(new BorderLayout(GAP, 0));
        nameArea.setLineWrap(true);
        nameArea.setWrapStyleWord(true);
        nameArea.setEditable(false);
        nameArea.setOpaque(false);
        nameArea.setBorder(null);
        // Puts the sort number to the left of the sort icon.
        sortLabel.setHorizontalTextPosition(JLabel.LEFT);
        add(nameArea, BorderLayout.CENTER);
        add(sortLabel, BorderLayout.EAST);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A null table or header leaves the previous font and colours in place.
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null)
        {
            setFont(header.getFont());
            nameArea.setFont(header.getFont());
            nameArea.setForeground(header.getForeground());
            setBackground(header.getBackground());
        }
        Border border = UIManager.getBorder("TableHeader.cellBorder");
        // Falls back to a small empty border when the look and feel gives no header cell border.
        setBorder(border != null ? border : BorderFactory.createEmptyBorder(1, 2, 1, 2));
        nameArea.setText(value == null ? "" : value.toString());
        updateSortMark(table, column);
        // Skipped for a null table or a column outside the table, so no column lookup fails.
        if (table != null && column >= 0 && column < table.getColumnCount())
        {
            // the name wraps at the column width, which gives the header height
            Insets insets = getInsets();
            // For example, a 100-pixel column with insets 2 and 2 and a visible 20-pixel sort mark
            // leaves 100 - 4 - (20 + 4) = 72 pixels for the name.
            int width = table.getColumnModel().getColumn(column).getWidth() - insets.left - insets.right
                    - (sortLabel.isVisible() ? sortLabel.getPreferredSize().width + GAP : 0);
            // A very large height lets the text area lay out all wrapped lines at this width, and
            // the minimum of 1 keeps a narrow column from giving a zero or negative width.
            nameArea.setSize(Math.max(width, 1), Short.MAX_VALUE);
        }
        return this;
    }

    private void updateSortMark(JTable table, int column)
    {
        MultiSortableMultiplePropertyTableModel<?> model = SortingUtils.getModel(table);
        // With no model or a negative column there are no keys, so the mark is hidden.
        List<RowSorter.SortKey> keys = model == null || column < 0 ? List.of() : model.getSortKeys();
        int modelColumn = column < 0 ? -1 : table.convertColumnIndexToModel(column);
        // The keys are in priority order, so index i is shown as i + 1 when there are several.
        for (int i = 0; i < keys.size(); i++)
        {
            if (keys.get(i).getColumn() == modelColumn)
            {
                boolean descending = keys.get(i).getSortOrder() == SortOrder.DESCENDING;
                Icon icon = UIManager.getIcon(descending ? "Table.descendingSortIcon" : "Table.ascendingSortIcon");
                sortLabel.setIcon(icon);
                // With several sort columns the text is the column's place; with one sort column
                // the icon is shown alone, or, when the look and feel has no icon, a down or up
                // triangle character is shown instead.
                sortLabel.setText(keys.size() > 1 ? String.valueOf(i + 1) : (icon == null ? (descending ? "\u25bc" : "\u25b2") : ""));
                sortLabel.setVisible(true);
                return;
            }
        }
        // Reached when the column is not among the sort keys.
        sortLabel.setVisible(false);
    }

    /**
     * The width the header of the column needs to show its name on one line.
     */
    public int getMinimumWidth(JTable table, String columnName, int viewColumn)
    {
        // Renders first so the fonts, insets and sort mark match this column before measuring.
        getTableCellRendererComponent(table, columnName, false, false, -1, viewColumn);
        int width = 0;
        // Only explicit line breaks split the name, so the result is the width of its widest line
        // without wrapping.
        for (String line : columnName.split("\n"))
        {
            width = Math.max(width, nameArea.getFontMetrics(nameArea.getFont()).stringWidth(line));
        }
        Insets insets = getInsets();
        Insets textInsets = nameArea.getInsets();
        // Adds the borders of both the panel and the text area, the gap, and the sort mark with
        // its gap when visible.
        return width + insets.left + insets.right + textInsets.left + textInsets.right + GAP
                + (sortLabel.isVisible() ? sortLabel.getPreferredSize().width + GAP : 0);
    }
}
