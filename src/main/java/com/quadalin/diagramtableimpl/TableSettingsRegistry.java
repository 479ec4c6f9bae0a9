/*
 * A single shared instance maps diagram type ids to the settings of their table type. addSettings
 * replaces any settings already held for the id.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.TableSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.CheckForNull;

/**
 * The settings of every table type, by diagram type id.
 */
public final class TableSettingsRegistry
{
    private static final TableSettingsRegistry INSTANCE = new TableSettingsRegistry();
    /**
     * ConcurrentHashMap rejects null keys and values, so a null id or null settings throws
     * NullPointerException, in lookups too.
     */
    private final Map<String, TableSettings<?>> settings = new ConcurrentHashMap<>();

    private TableSettingsRegistry()
    {
    }

    public static TableSettingsRegistry getInstance()
    {
        return INSTANCE;
    }

    public void addSettings(String diagramTypeId, TableSettings<?> tableSettings)
    {
        settings.put(diagramTypeId, tableSettings);
    }

    /**
     * @return the settings of the type, or null for a type that is no table
     */
    @CheckForNull
    public TableSettings<?> getSettings(String diagramTypeId)
    {
        return settings.get(diagramTypeId);
    }
}
