/*
 * Selects, in the table behind a diagram, every row whose elements include a given element. It
 * first rebuilds the table if it is dirty. Then, in a task run later through
 * TableUtils.invokeLater, it expands the ancestors of each matching row. If every match is
 * displayed, it scrolls to the matches and selects them; if the filter hides any, it clears the
 * selection and posts an info notification. The notification's link reopens the diagram, clears
 * the filter, rebuilds the table and selects the matching rows again. findRowIndex and
 * hasRowsFilteredOut both read the displayed rows from ColumnHelper.
 */
package com.quadalin.diagramtable.rows;

import com.jidesoft.grid.Expandable;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.diagram.DiagramElementSelector;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.notification.HRefRunnable;
import com.quadalin.magicdraw.ui.notification.Notification;
import com.quadalin.magicdraw.ui.notification.NotificationManager;
import com.quadalin.magicdraw.ui.notification.NotificationSeverity;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.utils.MDLog;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

import org.apache.log4j.Logger;

/**
 * Selects the table rows of a given element in a table diagram.
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableRowElementSelector implements DiagramElementSelector
{
    /**
     * Logs which branch a selection takes, and warns when the diagram is already disposed or a row
     * is not among the displayed rows.
     */
    private static Logger logger = MDLog.getLogger("TableRowSelector");

    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableRowElementSelector()
    {
    }

    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public boolean isSuitable(final DiagramPresentationElement diagram)
    {
        // A diagram qualifies only when TableManager maps it to a table.
        return TableManager.getTable(diagram) != null;
    }

    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public void selectElement(final DiagramPresentationElement diagram, final Element element)
    {
        Table table = TableManager.getTable(diagram);
        // The rows are brought up to date here, before the task below searches them.
        if (table != null)
        {
            table.buildIfDirty();
        }
        // The table may still be null when the task runs, so the check is repeated inside it.
        TableUtils.invokeLater(
            table,
            () ->
            {
                if (table != null)
                {
                    // find rows that belongs to this element
                    List<DiagramTableRow> rows = table.getAllRows().stream().
                        filter(row -> row.getAllElements().contains(element)).
                        collect(Collectors.toList());
                    // When no row holds the element, nothing is expanded and the current selection
                    // stays as it was.
                    if (!rows.isEmpty())
                    {
                        for (DiagramTableRow row : rows)
                        {
                            // expand all parents
                            expandParentRows(table.getPropertyTable(), row);
                        }
                        // check if some rows are filtered out of the displayed rows
                        if (hasRowsFilteredOut(table, rows))
                        {
                            logger.debug("filter is applied. Show a balloon");
                            showFilteredBalloon(diagram, rows);
                            // An empty list clears any earlier selection, so no rows stay
                            // highlighted while the matches are hidden.
                            table.selectRows(Collections.<DiagramTableRow>emptyList());
                        }
                        else
                        {
                            logger.debug("try to select the item");
                            // The view scrolls to the first displayed match, then all matches are
                            // selected.
                            table.getPropertyTable().scrollRowToVisible(findRowIndex(table, rows));
                            table.selectRows(rows);
                        }
                    }
                }
            }
        );
    }

    /**
     * Recurses to the outermost DiagramTableRow ancestor before expanding, so parents open from
     * the top down; it stops at a null row or at a parent of another type.
     */
    private static void expandParentRows(MultiplePropertyTable table, @CheckForNull DiagramTableRow row)
    {
        if (row != null)
        {
            Expandable parentRow = row.getParent();
            if (parentRow instanceof DiagramTableRow)
            {
                expandParentRows(table, (DiagramTableRow)parentRow);
                // The index is read only after the ancestors above are expanded, since expanding
                // them can shift where this parent sits.
                table.expandRow(table.getRowIndex((DiagramTableRow)parentRow), true);
            }
        }
    }

    /**
     * rowsToSelect belong to the table as it was before the action's rebuild; the action maps them
     * onto the new rows with DiagramTableRowFinder and drops any it cannot find.
     */
    private void showFilteredBalloon(DiagramPresentationElement diagram, List<DiagramTableRow> rowsToSelect)
    {
        HRefRunnable hRefRunnable = new HRefRunnable(
            TablesResources.getStringFor("NOTIFICATION_RECORDS_FILTERED_ACTION_NAME", rowsToSelect.size()), true)
        {
            @Override
            public void run()
            {
                // The link can be clicked long after the notification appears, so a diagram
                // disposed in the meantime is skipped with a warning.
                if (Project.getProject(diagram).isDisposed(diagram))
                {
                    logger.warn("diagram is disposed. Will not open diagram");
                    return;
                }
                diagram.open();
                Table table = TableManager.getTable(diagram);
                if (table != null)
                {
                    // Clearing the filter before rebuilding lets every matching row be displayed
                    // again.
                    TableUtils.clearFilter(table);
                    table.build();
                    TableUtils.invokeLater(table, () ->
                    {
                        // The rebuild made new row objects, so the rows are found again among them.
                        DiagramTableRowFinder finder = new DiagramTableRowFinder(table.getAllRows());
                        List<DiagramTableRow> rows = rowsToSelect.stream().map(finder::findNestedRow).filter(Objects::nonNull).collect(Collectors.toList());
                        table.getPropertyTable().scrollRowToVisible(findRowIndex(table, rows));
                        table.selectRows(rows);
                    });
                }
            }
        };
        hRefRunnable.setVisible(false);

        String elementName = "";
        // Only a single match whose element is a NamedElement gets its name into the text; with
        // several matches, or another kind of element, the name stays empty.
        if (rowsToSelect.size() == 1 && rowsToSelect.get(0).getElement() instanceof NamedElement)
        {
            elementName = ((NamedElement)rowsToSelect.get(0).getElement()).getName();
        }
        Notification notification = new Notification(
            "NOTIFICATION_GOTO_INFO",
            TablesResources.getStringFor("NOTIFICATION_RECORDS_FILTERED_TITLE"),
            TablesResources.getStringFor("NOTIFICATION_RECORDS_FILTERED_TEXT",
                rowsToSelect.size(), hRefRunnable.getHrefLink(), elementName),
            hRefRunnable
            );
        notification.setSeverity(NotificationSeverity.INFO);
        notification.setContext(Notification.Context.PROJECT);

        NotificationManager.getInstance().showNotification(notification);
    }

    /**
     * Example: displayed rows A, B, C with matches C and B give 1, the first displayed match. With
     * no match, it logs a warning and returns the displayed-row count, one past the last index.
     */
    private int findRowIndex(Table table, List<DiagramTableRow> rowsToSelect)
    {
        List<DiagramTableRow> rows = ColumnHelper.getDisplayedRows(table);
        int i = 0;
        for (DiagramTableRow row : rows)
        {
            if (rowsToSelect.contains(row))
                return i;
            i++;
        }
        logger.warn("row not found in a table");
        return i;
    }

    private boolean hasRowsFilteredOut(Table table, List<DiagramTableRow> rowsToSelect)
    {
        // A HashSet makes each membership test constant-time, so k matches are checked against n
        // displayed rows in about n + k steps.
        Set<DiagramTableRow> rows = new HashSet<>(ColumnHelper.getDisplayedRows(table));
        for (DiagramTableRow row : rowsToSelect)
        {
            // One hidden match is enough: even if the other matches are displayed, the whole
            // selection takes the notification path.
            if (!rows.contains(row))
                return true;
        }
        return false;
    }
}
