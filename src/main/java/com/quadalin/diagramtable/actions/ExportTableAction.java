/*
 * Exports the table view to a text file. It asks for a file with a Swing save dialog, builds the
 * header line and one line for each view row through TableDataConverter, and writes all the lines
 * at once in UTF-8. Rows and columns are taken by view index, so the sorting, filtering and column
 * order the user sees carry into the file. A write failure is reported in the application's GUI
 * log instead of being thrown.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableDataConverter;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JFileChooser;

/**
 * Writes the shown rows and columns of the table, as the cells show them, to a text file the
 * user picks: a header line of column names, then one line per row, cells separated by tabs.
 */
public class ExportTableAction extends DefaultTableAction
{
    private static final String ID = "EXPORT_TABLE";

    public ExportTableAction()
    {
        super(ID, TablesResources.getString(ID));
        setCheckEditState(false);
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(TablesResources.getString(ID));
        // The suggested file name is the diagram's name plus ".txt", and the user may change it.
        chooser.setSelectedFile(new File(table.getDiagramElement().getName() + ".txt"));
        if (chooser.showSaveDialog(MDDialogParentProvider.getProvider().getDialogOwner()) == JFileChooser.APPROVE_OPTION)
        {
            MultiplePropertyTable view = table.getPropertyTable();
            TableDataConverter converter = new TableDataConverter(table);
            // Columns of zero width count as hidden and are left out; the header and every row use
            // the same index array, so the cells stay lined up under their names.
            int[] columns = IntStream.range(0, view.getColumnCount())
                    .filter(column -> view.getColumnModel().getColumn(column).getWidth() > 0).toArray();
            List<String> lines = new ArrayList<>();
            lines.add(toLine(columns, view::getColumnName));
            for (int row = 0; row < view.getRowCount(); row++)
            {
                // This copy of row is effectively final, so the lambda below can capture it.
                int viewRow = row;
                lines.add(toLine(columns, column -> converter.cellToText(viewRow, column)));
            }
            try
            {
                // Files.write creates the file or replaces an existing one, and ends each line
                // with the platform's line separator.
                Files.write(chooser.getSelectedFile().toPath(), lines, StandardCharsets.UTF_8);
            }
            catch (IOException ex)
            {
                Application.getInstance().getGUILog().showError(TablesResources.getStringFor("EXPORT_TABLE_FAILED", ex.getMessage()), ex);
            }
        }
    }

    @Override
    public boolean isEnabled(Table table)
    {
        return table.getPropertyTable().getColumnCount() > 0;
    }

    private static String toLine(int[] columns, IntFunction<String> text)
    {
        // Each run of tabs, carriage returns and newlines in a cell becomes one space, so a cell
        // cannot break the tab and line layout; "a\n\nb" becomes "a b".
        return IntStream.of(columns).mapToObj(text).map(cell -> cell.replaceAll("[\\t\\r\\n]+", " "))
                .collect(Collectors.joining("\t"));
    }
}
