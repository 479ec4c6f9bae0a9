/*
 * Static helpers shared by the diagram table code: opening and closing model sessions, guarding
 * row moves per table, binding a Swing view to its Table through a client property, mapping view
 * columns to PropertyColumns and ordering column ids, collecting the elements a cell or selection
 * shows, and splitting composite ids. Sessions follow one rule throughout: a caller opens one only
 * when none is open and closes only what it opened, passing the boolean from createSession on to
 * closeSession. The only mutable shared state is rowSwaps, which beginRowSwap fills and
 * restoreRowSwap empties; everything else is read from the table, its view and its saved tags.
 */
package com.quadalin.diagramtableimpl;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableElementFilterCache;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.columns.NumberColumn;
import com.quadalin.diagramtable.filtering.FilteringUtils;
import com.quadalin.diagramtable.listeners.DiagramTableListenersRegistry;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.properties.ui.jideui.JIDEPropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyValue;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.ui.SelectionProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Helpers for the columns, cells, sessions and views of diagram tables.
 */
public final class ColumnHelper
{
    /**
     * A row matches the element whose nested element changed when it shows that element: the
     * row's columns show values taken from inside its element.
     */
    public static final BiFunction<DiagramTableRow, Element, Boolean> TopParentColumnsApplier =
            (row, topParent) -> row.getElement() != null && row.getElement().equals(topParent);

    /** Separator of the parts of a composite id. */
    private static final String ID_SEPARATOR = "|";
    /**
     * Client property key under which installTable stores the Table on its view and getTable reads
     * it back.
     */
    private static final String TABLE_PROPERTY = "diagramTable";
    /**
     * Property type of stereotype tag columns, checked by getHiddenColumnIds.
     */
    private static final String STEREOTYPE_TAGS = "stereotypeTags";

    /** The tables swapping rows now, each with whether the swap opened the session. */
    private static final Map<Table, Boolean> rowSwaps = Collections.synchronizedMap(new WeakHashMap<>());

    private ColumnHelper()
    {
    }

    // ---- sessions

    /**
     * Opens a session on the table's project when none is open.
     *
     * @return true when this call opened it; pass it to closeSession
     */
    public static boolean createSession(Table table, String sessionName)
    {
        Project project = Project.getProject(table.getDiagramElement());
        // Returning false when a session is already open lets nested callers share the outer
        // session and leave its closing to whoever opened it.
        if (project == null || SessionManager.getInstance().isSessionCreated(project))
        {
            return false;
        }
        SessionManager.getInstance().createSession(project, sessionName);
        return true;
    }

    public static void closeSession(Table table, boolean created)
    {
        if (created)
        {
            SessionManager.getInstance().closeSession(Project.getProject(table.getDiagramElement()));
        }
    }

    /**
     * Starts moving rows of the table, in a session of that name.
     *
     * @return false when the table is already moving rows; pass it to restoreRowSwap
     */
    public static boolean beginRowSwap(Table table, String sessionName)
    {
        // Locking the map makes the check and the put one step, so two callers cannot both start a
        // swap on the same table.
        synchronized (rowSwaps)
        {
            if (rowSwaps.containsKey(table))
            {
                return false;
            }
            // The value records whether this swap opened the session, so restoreRowSwap knows
            // whether to close it.
            rowSwaps.put(table, createSession(table, sessionName));
            return true;
        }
    }

    public static void restoreRowSwap(Table table, boolean started)
    {
        // A false start, from a nested beginRowSwap, leaves the outer swap's entry and session
        // alone.
        if (started)
        {
            Boolean sessionCreated = rowSwaps.remove(table);
            // Boolean.TRUE.equals also copes with a missing entry, which closes nothing.
            closeSession(table, Boolean.TRUE.equals(sessionCreated));
        }
    }

    public static boolean isRowSwapInProgress(Table table)
    {
        return rowSwaps.containsKey(table);
    }

    // ---- the table and its views

    /**
     * The scope filter of the table: elements of its row element types.
     */
    public static Predicate<Element> createElementFilter(Table table)
    {
        return TableElementFilterCache.getFilter(table);
    }

    /**
     * The open tables of the project.
     */
    public static List<Table> getTables(Project project)
    {
        // Diagrams without a table map to null and are dropped.
        return project.getDiagrams().stream().map(TableManager::getTable).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Binds the view to its table, so getTable finds the table from the view; the view wraps its
     * text as the table's wrap-text value says.
     */
    public static void installTable(DiagramPropertyTable view, Table table)
    {
        view.putClientProperty(TABLE_PROPERTY, table);
        // The wrap setting is copied onto the view as a client property when the view is
        // installed.
        view.putClientProperty("wrapText", TableViewStateHandler.getInstance(table).isWrapText(table));
    }

    public static void uninstall(DiagramPropertyTable view)
    {
        // Clears the binding, so getTable on this view gives null afterwards.
        view.putClientProperty(TABLE_PROPERTY, null);
    }

    @CheckForNull
    public static Table getTable(@CheckForNull JTable view)
    {
        // Null for a null view or for one that was never installed.
        return view == null ? null : (Table) view.getClientProperty(TABLE_PROPERTY);
    }

    /**
     * The scroll pane shows the table's background under and beside the rows.
     */
    public static void installScrollPane(JScrollPane scrollPane, Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            // The view stretches to the viewport's height, and the viewport takes the view's
            // background, so a short table leaves no gap of another colour below its rows.
            view.setFillsViewportHeight(true);
            scrollPane.getViewport().setBackground(view.getBackground());
        }
    }

    /**
     * Sets up the columns of a new view: each gets its column id as identifier and its column name
     * as header. The quick filter gets the text saved with the table, when it is kept
     * ("saveFilterValue"), and saves each text it filters by from then on.
     */
    public static void initialize(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view != null)
        {
            for (int i = 0; i < view.getColumnCount(); i++)
            {
                PropertyColumn column = getPropertyColumn(view, i);
                if (column != null)
                {
                    // Column model identifiers carry the column id, so a TableColumn can be found
                    // by id rather than by its position or header.
                    view.getColumnModel().getColumn(i).setIdentifier(column.getId());
                }
            }
            TableUtils.refreshColumnNames(table);
        }
        Diagram diagram = table.getDiagramElement();
        QuickTableFilterField field = table instanceof DiagramTableImpl ? ((DiagramTableImpl) table).getFilterField() : null;
        if (field != null && TableSaveLoadManager.getBoolean(diagram, "saveFilterValue", false))
        {
            String text = FilteringUtils.loadFiltersData(diagram).get("quickFilter");
            // The text is only set when it differs from what the field already shows.
            if (text != null && !text.equals(field.getTextField().getText()))
            {
                field.getTextField().setText(text);
            }
        }
        if (field != null && field.getDisplayTableModel() instanceof FilterableTableModel)
        {
            // while the value is kept, each filtering saves the text the filter applies
            ((FilterableTableModel) field.getDisplayTableModel()).addIndexChangeListener(event ->
            {
                // The listener outlives this call, so it checks disposal and the setting again at
                // each filtering; turning the setting off stops the saving without removing the
                // listener.
                if (!table.isDisposed() && TableSaveLoadManager.getBoolean(diagram, "saveFilterValue", false))
                {
                    String text = field.getTextField().getText();
                    // An empty text is saved as null.
                    FilteringUtils.saveFiltersData(table, "quickFilter", text.isEmpty() ? null : text);
                }
            });
        }
    }

    /**
     * Builds the view again with the columns saved for the table, keeping its rows and
     * selection, and tells the table's listeners ("columnsChanged").
     */
    public static void updateColumns(Table table)
    {
        if (table instanceof DiagramTableImpl && ((DiagramTableImpl) table).isPropertyTableCreated())
        {
            DiagramTableImpl tableImpl = (DiagramTableImpl) table;
            // the rows are made again, so the listeners follow the new ones
            DiagramTableListenersRegistry.getRegistry(table).unregister(table);
            // The selection is taken before both rebuild steps and put back after them.
            tableImpl.runPreservingSelection(() -> {
                tableImpl.getComponent().initializeAndRefresh();
                tableImpl.refreshPropertyTable();
            });
            tableImpl.firePropertyChange("columnsChanged", null, tableImpl.getColumns());
        }
    }

    /**
     * The rows as displayed: after filtering and expansion, in display order. Without a view,
     * the table's visible rows.
     */
    public static List<DiagramTableRow> getDisplayedRows(Table table)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        if (view == null)
        {
            // A new list, so callers can change it without touching the table's own collection.
            return new ArrayList<>(table.getVisibleRows());
        }
        List<DiagramTableRow> rows = new ArrayList<>();
        for (int i = 0; i < view.getRowCount(); i++)
        {
            // View indexes are used, so rows come in filtered and sorted display order; indexes
            // that give no row are skipped.
            DiagramTableRow row = TableUtils.getRowByIndex(view, i);
            if (row != null)
            {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The property table model under the filtering wrappers of the model, or null.
     */
    @CheckForNull
    public static JIDEPropertyTableModel getPropertyTableModel(TableModel model)
    {
        // Null when the model under the wrappers is not a JIDEPropertyTableModel.
        TableModel actual = TableUtils.getActualTableModel(model);
        return actual instanceof JIDEPropertyTableModel ? (JIDEPropertyTableModel) actual : null;
    }

    /**
     * The unfiltered model under the wrapper.
     */
    @CheckForNull
    public static TableModel getSourceModel(TableModel wrapper)
    {
        return TableUtils.getActualTableModel(wrapper);
    }

    // ---- columns

    /**
     * @return the column of the view column, or null
     */
    @CheckForNull
    public static PropertyColumn getPropertyColumn(JTable view, int viewColumn)
    {
        // Out-of-range indexes and views of other types give null instead of an exception.
        if (!(view instanceof MultiplePropertyTable) || viewColumn < 0 || viewColumn >= view.getColumnCount())
        {
            return null;
        }
        MultiplePropertyTableModel model = ((MultiplePropertyTable) view).getMultiplePropertyTableModel();
        // The view index is turned into a model index first, so moved columns still give the right
        // PropertyColumn.
        return model == null ? null : model.getAdditionalColumn(view.convertColumnIndexToModel(viewColumn));
    }

    @CheckForNull
    public static PropertyColumn getColumn(JTable view, int viewColumn)
    {
        return getPropertyColumn(view, viewColumn);
    }

    /**
     * @return the view index of the column with the id, -1 when it is not shown
     */
    public static int getColumnIndex(JTable view, String columnId)
    {
        // Scans only the shown columns, in view order, and returns the first match.
        for (int i = 0; i < view.getColumnCount(); i++)
        {
            PropertyColumn column = getPropertyColumn(view, i);
            if (column != null && column.getId().equals(columnId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return a new list of the ids of all the table's columns in their order, hidden ones included
     */
    public static List<String> getOrderedColumnIds(Table table)
    {
        // Saved columns come first in their saved order; the copy keeps the additions below out of
        // the table's own list.
        List<String> ids = new ArrayList<>(table.getColumns());
        // shown columns that are not saved yet go where the model puts them: the row-number column
        // first, the others after the saved ones
        for (String shown : TableUtils.getColumnIds(table))
        {
            if (!ids.contains(shown))
            {
                // For saved ids [a, b] and shown ids [N, a, c], with N the number column, this
                // gives [N, a, b, c]; a hidden id d not yet listed then goes last, giving [N, a,
                // b, c, d].
                ids.add(NumberColumn.isNumberColumn(shown) ? 0 : ids.size(), shown);
            }
        }
        for (String hidden : TableSaveLoadManager.getHiddenColumns(table.getDiagramElement()))
        {
            if (!ids.contains(hidden))
            {
                ids.add(hidden);
            }
        }
        return ids;
    }

    public static List<String> collectColumnIds(Table table, Predicate<String> filter)
    {
        // Keeps the order of getOrderedColumnIds.
        return getOrderedColumnIds(table).stream().filter(filter).collect(Collectors.toList());
    }

    /**
     * The columns a new table of the type hides, named as in the project: a stereotype tag column
     * named without its stereotype gets the name qualified by the stereotype owning the tag.
     */
    public static Set<String> getHiddenColumnIds(Project project, TableSettings<?> settings)
    {
        // The LinkedHashSet keeps the settings' order and drops repeated ids, including two ids
        // that end up with the same qualified name.
        Set<String> ids = new LinkedHashSet<>();
        for (String id : settings.getDefaultHiddenColumnIds())
        {
            // Only stereotype tag ids without "::" are qualified; ids of other types, and tags
            // that cannot be found or are not owned by a stereotype, are kept as they are.
            if (STEREOTYPE_TAGS.equals(QPropertiesHelper.getTypeOfProperty(id)) && !id.contains("::"))
            {
                Property tag = QPropertiesHelper.getStereotypeTag(id, project);
                if (tag != null && tag.getOwner() instanceof Stereotype)
                {
                    id = QPropertiesHelper.getQPropertyName(
                            QPropertiesHelper.getStereotypeTagPropertyID((Stereotype) tag.getOwner(), tag, true), STEREOTYPE_TAGS);
                }
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * The row-number column, when the table shows element numbers, does not hide that column and
     * has none yet.
     */
    public static List<NumberColumn> createNumberColumns(Table table, Function<Table, Boolean> hasNumberColumn)
    {
        List<NumberColumn> columns = new ArrayList<>();
        Diagram diagram = table.getDiagramElement();
        // The result holds at most one column; a null answer from hasNumberColumn counts as false.
        if (TableSaveLoadManager.getBoolean(diagram, "showElementNumber", false)
                && !TableSaveLoadManager.getHiddenColumns(diagram).contains(NumberColumn.ID)
                && !Boolean.TRUE.equals(hasNumberColumn.apply(table)))
        {
            columns.add(new NumberColumn(table));
        }
        return columns;
    }

    /**
     * @return the number columns first, then the other columns
     */
    public static List<PropertyColumn> mergeNumberColumns(List<NumberColumn> numberColumns, List<PropertyColumn> columns)
    {
        // A new list; neither argument is changed.
        List<PropertyColumn> merged = new ArrayList<>(numberColumns);
        merged.addAll(columns);
        return merged;
    }

    // ---- cells

    /**
     * The elements a cell shows: its value when that is an element, or the elements among its
     * values.
     */
    public static List<Element> getElementsAt(JTable view, int row, int viewColumn)
    {
        List<Element> elements = new ArrayList<>();
        // An out-of-range row or column gives an empty list.
        if (row < 0 || row >= view.getRowCount() || viewColumn < 0 || viewColumn >= view.getColumnCount())
        {
            return elements;
        }
        Object value = view.getValueAt(row, viewColumn);
        if (value instanceof PropertyValue)
        {
            // A PropertyValue is unwrapped first, so the checks below see the value it holds.
            value = ((PropertyValue) value).getValue();
        }
        // A value that is neither an element nor a collection gives an empty list; items of a
        // collection that are not elements are skipped.
        if (value instanceof Element)
        {
            elements.add((Element) value);
        }
        else if (value instanceof Collection)
        {
            ((Collection<?>) value).stream().filter(Element.class::isInstance).forEach(e -> elements.add((Element) e));
        }
        return elements;
    }

    public static Collection<? extends Element> getCellElements(JTable view, int row, int viewColumn)
    {
        return getElementsAt(view, row, viewColumn);
    }

    // ---- selection

    /**
     * The selection of the table view: the elements of the selected rows, then those of the
     * selected cells; the diagram itself when nothing is selected.
     */
    public static SelectionProvider.Selection createSelection(Diagram diagram, DiagramPropertyTable view)
    {
        Set<Element> elements = new LinkedHashSet<>();
        // Whole selected rows give all their elements first; the LinkedHashSet keeps that order
        // and drops elements reached again through cells.
        TableSelectionManager.getSelectedRows(view).forEach(row -> elements.addAll(row.getAllElements()));
        List<Integer> columns = TableSelectionManager.getSelectedColumnIndexes(view);
        for (int row : view.getSelectedRows())
        {
            // Every selected row is paired with every selected column, so rows 1 and 4 with
            // columns 2 and 3 read four cells.
            columns.forEach(column -> elements.addAll(getElementsAt(view, row, column)));
        }
        if (elements.isEmpty())
        {
            elements.add(diagram);
        }
        return new SelectionProvider.Selection(elements);
    }

    /**
     * Hands the view's selection to the window of its diagram, which tells the tool.
     */
    public static void syncSelection(Project project, Diagram diagram, DiagramPropertyTable view)
    {
        // Nothing happens when the diagram has no open window panel.
        DiagramWindowPanel panel = DiagramWindowPanel.getPanel(project.getDiagram(diagram));
        if (panel != null)
        {
            panel.setSelection(createSelection(diagram, view));
        }
    }

    // ---- ids

    /**
     * The parts of a composite id.
     */
    public static String[] split(String id)
    {
        // The separator is quoted because "|" means alternation in a regex, and the limit -1 keeps
        // trailing empty parts: "a||b|" splits into ["a", "", "b", ""].
        return id.split(Pattern.quote(ID_SEPARATOR), -1);
    }

    public static String join(String[] ids)
    {
        // join(split(id)) gives id back, since split keeps every empty part.
        return String.join(ID_SEPARATOR, ids);
    }

    /**
     * The non-empty parts of a composite id; the first is the element id.
     */
    public static String[] splitId(String id)
    {
        // Empty parts are dropped, so "a||b|" gives ["a", "b"]; unlike split, joining this result
        // does not always give the id back.
        return Arrays.stream(split(id)).filter(part -> !part.isEmpty()).toArray(String[]::new);
    }
}
