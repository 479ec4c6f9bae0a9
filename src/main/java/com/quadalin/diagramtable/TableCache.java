/*
 * Per-table cache of measured row and renderer heights, plus view values kept by name. Static
 * methods find the cache through the table, or through the view via TableManager, and do nothing,
 * or compute without keeping, when the table is not a DiagramTableImpl. Height keys are lists
 * holding the zoom and the relevant column widths, so after a layout change old entries miss
 * instead of giving stale heights. The reset methods drop entries when what they depend on
 * changes.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.TableViewStateHandler;
import com.quadalin.magicdraw.ui.zoom.ZoomableHierarchicalPropertyTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.CheckForNull;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * What a table keeps while it is shown: the measured heights of its rows and cells, and view
 * options read from its diagram.
 */
public class TableCache
{
    /**
     * Keyed by [row object or index, layout of all columns].
     */
    private final Map<List<Object>, Integer> rowHeights = new HashMap<>();
    /**
     * Keyed by [view column, layout of that column, renderer, value].
     */
    private final Map<List<Object>, Integer> rendererHeights = new HashMap<>();
    /**
     * Concurrent map; computeIfAbsent stores nothing when the supplier returns null, so a null
     * value is computed again on each call.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public TableCache(Table table)
    {
    }

    public void clear()
    {
        rowHeights.clear();
        rendererHeights.clear();
        values.clear();
    }

    public void dispose()
    {
        clear();
    }

    /**
     * @return the cached value of the key, computed and kept when there is none
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Table table, String key, Supplier<T> compute)
    {
        TableCache cache = of(table);
        // Without a cache the supplier runs on every call and nothing is kept.
        return cache != null ? (T)cache.values.computeIfAbsent(key, k -> compute.get()) : compute.get();
    }

    @CheckForNull
    private static TableCache of(@CheckForNull Table table)
    {
        return table instanceof DiagramTableImpl ? ((DiagramTableImpl)table).getCache() : null;
    }

    @CheckForNull
    private static TableCache of(Component view)
    {
        // Resolves the view to its table first, so a view that TableManager maps to no table has
        // no cache.
        return of(TableManager.getTable(view));
    }

    /**
     * The row at a view index is kept by its row object, so its height follows it when rows move,
     * with the view's layout: a height measured at another zoom or other column widths is not
     * used.
     */
    private static List<Object> rowKey(JTable view, int row)
    {
        Object rowObject = TableUtils.getRowByIndex(view, row);
        // A row without a row object is keyed by its index, so its height stays with the position.
        // Lists compare element by element, so a different layout gives a different key.
        return Arrays.asList(rowObject != null ? rowObject : row, layout(view, -1));
    }

    /**
     * @return the zoom of the view and the width of the view column, or of all columns for -1
     */
    private static List<Object> layout(JTable view, int viewColumn)
    {
        List<Object> layout = new ArrayList<>();
        // A view without zoom counts as zoom 1. Zoom 1.5 with column widths 50, 80 and 120 gives
        // [1.5, 50, 80, 120] for -1 and [1.5, 80] for column 1.
        layout.add(view instanceof ZoomableHierarchicalPropertyTable ? ((ZoomableHierarchicalPropertyTable)view).getZoomFactor() : 1f);
        for (int column = 0; column < view.getColumnCount(); column++)
        {
            if (viewColumn < 0 || column == viewColumn)
            {
                layout.add(view.getColumnModel().getColumn(column).getWidth());
            }
        }
        return layout;
    }

    /**
     * @return the cached height of the row, 0 when none is cached
     */
    public static int getRowHeight(JTable view, int row)
    {
        TableCache cache = of(view);
        // 0 also results when a height was measured but the zoom or widths have changed since.
        return cache != null ? cache.rowHeights.getOrDefault(rowKey(view, row), 0) : 0;
    }

    public static void setRowHeight(JTable view, int row, int height)
    {
        TableCache cache = of(view);
        if (cache != null)
        {
            cache.rowHeights.put(rowKey(view, row), height);
        }
    }

    /**
     * @return the cached height of the renderer showing the value in the view column, 0 when none
     */
    public static int getRendererComponentHeight(JTable view, int viewColumn, TableCellRenderer renderer, Object value)
    {
        TableCache cache = of(view);
        // The renderer and the value are part of the key, so the same value shown by another
        // renderer is measured apart.
        return cache != null ? cache.rendererHeights.getOrDefault(Arrays.asList(viewColumn, layout(view, viewColumn), renderer, value), 0) : 0;
    }

    public static void setRendererComponentHeight(JTable view, int viewColumn, TableCellRenderer renderer, Object value, int height)
    {
        TableCache cache = of(view);
        if (cache != null)
        {
            cache.rendererHeights.put(Arrays.asList(viewColumn, layout(view, viewColumn), renderer, value), height);
        }
    }

    /**
     * Forgets the height measured for the row object.
     */
    public static void forgetRowHeight(@CheckForNull Table table, Object row)
    {
        TableCache cache = of(table);
        if (cache != null)
        {
            // Compares the first key part with the row object by identity; entries keyed by index
            // are not matched.
            cache.rowHeights.keySet().removeIf(key -> key.get(0) == row);
        }
    }

    public static void resetRowHeights(@CheckForNull Table table)
    {
        TableCache cache = of(table);
        if (cache != null)
        {
            cache.rowHeights.clear();
            cache.rendererHeights.clear();
        }
    }

    /**
     * Forgets the heights measured in the view column (its width changed) and so the row heights.
     */
    public static void resetVisibleRowHeights(Table table, int viewColumn)
    {
        TableCache cache = of(table);
        if (cache != null)
        {
            // Renderer keys start with the view column boxed as an Integer, so equals matches
            // them; row heights depend on every width and are all dropped.
            cache.rendererHeights.keySet().removeIf(key -> key.get(0).equals(viewColumn));
            cache.rowHeights.clear();
        }
    }

    /**
     * Forgets the cached wrap-text value and the heights; the view wraps its text as the table's
     * wrap-text value says now.
     */
    public static void resetWrapText(@CheckForNull Table table)
    {
        reset(table, "wrapText");
        if (table != null && table.getPropertyTable() != null)
        {
            // Only when a view exists; the client property takes the state TableViewStateHandler
            // reports after the cached value was dropped.
            table.getPropertyTable().putClientProperty("wrapText", TableViewStateHandler.getInstance(table).isWrapText(table));
        }
    }

    public static void resetLimitRowHeight(@CheckForNull Table table)
    {
        reset(table, "limitRowHeight");
    }

    /**
     * Forgets the cached value of the key and the heights, which depend on it.
     */
    public static void reset(@CheckForNull Table table, String key)
    {
        TableCache cache = of(table);
        if (cache != null)
        {
            cache.values.remove(key);
        }
        // Heights are cleared even when the key had no cached value.
        resetRowHeights(table);
    }
}
