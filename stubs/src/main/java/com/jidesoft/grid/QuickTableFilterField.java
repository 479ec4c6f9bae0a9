// Replacement for JIDE Grids: a text field that filters the rows of a table model by the text typed into it, on the columns chosen in its menu.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LabeledTextField;

import java.util.Locale;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends LabeledTextField
{
    private TableModel tableModel;
    private IFilterableTableModel displayModel;
    private JTable table;
    /** View columns of the table searched; null while all columns are searched. */
    private int[] searchingColumnIndices;
    private boolean objectConverterManagerEnabled;
    private final Timer timer = new Timer(0, event -> applyFilter());

    public QuickTableFilterField()
    {
        timer.setRepeats(false);
        getTextField().getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                changeFilter();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                changeFilter();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                changeFilter();
            }
        });
    }

    /**
     * The button clears the text and shows all rows again.
     */
    @Override
    protected AbstractButton createButton()
    {
        JButton button = new JButton("\u00d7");
        button.addActionListener(event ->
        {
            getTextField().setText("");
            applyFilter();
        });
        return button;
    }

    /**
     * One check box per column of the table, in view order, then "All Columns".
     */
    @Override
    protected JidePopupMenu createContextMenu()
    {
        JidePopupMenu menu = super.createContextMenu();
        for (int view = 0; table != null && view < table.getColumnCount(); view++)
        {
            int column = view;
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(table.getColumnName(view),
                    isSearchingAllColumns() || IntStream.of(searchingColumnIndices).anyMatch(c -> c == column));
            item.addActionListener(event -> toggleSearchingColumn(column));
            menu.add(item);
        }
        menu.addSeparator();
        JCheckBoxMenuItem all = new JCheckBoxMenuItem("All Columns", isSearchingAllColumns());
        all.addActionListener(event ->
        {
            setSearchingColumnIndices(null);
            applyFilter();
        });
        menu.add(all);
        return menu;
    }

    private void toggleSearchingColumn(int column)
    {
        int count = table != null ? table.getColumnCount() : 0;
        int[] current = isSearchingAllColumns() ? IntStream.range(0, count).toArray() : searchingColumnIndices;
        boolean searched = IntStream.of(current).anyMatch(c -> c == column);
        int[] columns = searched ? IntStream.of(current).filter(c -> c != column).toArray()
                : IntStream.concat(IntStream.of(current), IntStream.of(column)).sorted().toArray();
        setSearchingColumnIndices(columns.length == count ? null : columns);
        applyFilter();
    }

    /**
     * The model whose rows are filtered; the filtered rows are in {@link #getDisplayTableModel()}.
     */
    public void setTableModel(TableModel model)
    {
        tableModel = model;
        displayModel = model != null ? createFilterableTableModel(model) : null;
        if (displayModel != null)
        {
            installFilter();
            displayModel.refresh();
        }
    }

    protected IFilterableTableModel createFilterableTableModel(TableModel model)
    {
        return new FilterableTableModel(model);
    }

    public TableModel getDisplayTableModel()
    {
        return displayModel;
    }

    /**
     * The table showing the filtered rows; its columns are offered in the menu, and the filter is
     * applied again now that the columns can be resolved.
     */
    public void setTable(JTable table)
    {
        this.table = table;
        if (displayModel != null && !getText().trim().isEmpty())
        {
            displayModel.refresh();
        }
    }

    public void setObjectConverterManagerEnabled(boolean enabled)
    {
        objectConverterManagerEnabled = enabled;
    }

    /**
     * Milliseconds between the last key typed and filtering.
     */
    public void setSearchingDelay(int delay)
    {
        timer.setInitialDelay(delay);
        timer.setDelay(delay);
    }

    public int getSearchingDelay()
    {
        return timer.getInitialDelay();
    }

    /**
     * @param columns the view columns of the table to search in; null: all columns
     */
    public void setSearchingColumnIndices(int[] columns)
    {
        searchingColumnIndices = columns != null ? columns.clone() : null;
    }

    public int[] getSearchingColumnIndices()
    {
        return searchingColumnIndices != null ? searchingColumnIndices.clone() : null;
    }

    public boolean isSearchingAllColumns()
    {
        return searchingColumnIndices == null;
    }

    /**
     * The text typed changed: the filter is applied once the searching delay has passed.
     */
    protected void changeFilter()
    {
        timer.restart();
    }

    /**
     * Shows the rows that have, in a searched column, a value whose text contains the typed text,
     * ignoring case; all rows when no text is typed.
     */
    public void applyFilter()
    {
        if (displayModel != null)
        {
            installFilter();
            displayModel.refresh();
        }
    }

    private void installFilter()
    {
        if (displayModel instanceof FilterableTableModel)
        {
            // The typed text is matched as a plain substring, ignoring case, with no wildcard or
            // regular expression forms, which JIDE's field can be set to read.
            String text = getText().trim().toLowerCase(Locale.ROOT);
            TableModel model = tableModel;
            JTable view = table;
            int[] columns = searchingColumnIndices == null || view == null ? searchingColumnIndices
                    : IntStream.of(searchingColumnIndices).map(view::convertColumnIndexToModel).toArray();
            ((FilterableTableModel) displayModel).setQuickFilter(columns, text.isEmpty() ? null
                    : (row, column) -> String.valueOf(convertElementToString(model.getValueAt(row, column), row, column))
                            .toLowerCase(Locale.ROOT).contains(text));
        }
    }

    /**
     * @param row    the row of the filtered model
     * @param column the column of the filtered model
     * @return the text of a cell value that the typed text is searched in
     */
    protected String convertElementToString(Object value, int row, int column)
    {
        if (value == null)
        {
            return "";
        }
        return objectConverterManagerEnabled ? ObjectConverterManager.toString(value) : value.toString();
    }
}
