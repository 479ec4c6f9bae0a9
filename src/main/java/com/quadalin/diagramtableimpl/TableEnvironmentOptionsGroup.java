/*
 * Holds two per-type flags in maps keyed by diagram type id; both read as true until set. Whenever
 * a setter changes a flag, every listener is called with the type id.
 */
package com.quadalin.diagramtableimpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The user's table options kept for each table type while the tool runs: whether the
 * description pane and the options panel are shown. Listeners hear of changes with the type id.
 */
public final class TableEnvironmentOptionsGroup
{
    private static final Map<String, Boolean> SHOW_DESCRIPTION = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> OPTIONS_EXPANDED = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets listeners add or remove themselves while being notified, without a
     * ConcurrentModificationException.
     */
    private static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    private TableEnvironmentOptionsGroup()
    {
    }

    public static boolean isShowDescription(String diagramTypeId)
    {
        return SHOW_DESCRIPTION.getOrDefault(diagramTypeId, true);
    }

    public static void showDescription(String diagramTypeId)
    {
        set(SHOW_DESCRIPTION, diagramTypeId, true);
    }

    public static void hideDescription(String diagramTypeId)
    {
        set(SHOW_DESCRIPTION, diagramTypeId, false);
    }

    public static boolean isOptionsPanelExpanded(String diagramTypeId)
    {
        return OPTIONS_EXPANDED.getOrDefault(diagramTypeId, true);
    }

    public static void setOptionsPanelExpanded(String diagramTypeId, boolean expanded)
    {
        set(OPTIONS_EXPANDED, diagramTypeId, expanded);
    }

    private static void set(Map<String, Boolean> option, String diagramTypeId, boolean value)
    {
        Boolean old = option.put(diagramTypeId, value);
        // The first set for a type always notifies, even with the default value true. Setting the
        // same value again does not.
        if (old == null || old != value)
        {
            // Listeners get only the type id, not which option changed or its new value.
            LISTENERS.forEach(listener -> listener.accept(diagramTypeId));
        }
    }

    public static void addListener(Consumer<String> listener)
    {
        LISTENERS.add(listener);
    }

    public static void removeListener(Consumer<String> listener)
    {
        LISTENERS.remove(listener);
    }
}
