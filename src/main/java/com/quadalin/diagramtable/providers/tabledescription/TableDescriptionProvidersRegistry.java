/*
 * Keeps an ordered list of description providers and asks them in order for a table's description.
 * The first non-null answer is used. The description area flag saved with the table can turn
 * descriptions off for that table.
 */
package com.quadalin.diagramtable.providers.tabledescription;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.annotation.CheckForNull;

/**
 * Gives the description shown with a table: the first registered provider that describes the
 * table (for instance by its selection) wins; none while the table's description area is off.
 */
public final class TableDescriptionProvidersRegistry
{
    /**
     * A single shared registry, so providers added anywhere are seen by every caller.
     */
    private static final TableDescriptionProvidersRegistry INSTANCE = new TableDescriptionProvidersRegistry();

    /**
     * Providers are tried in the order they were added, so an earlier one takes priority; the
     * copy-on-write list lets providers be added while a lookup runs.
     */
    private final List<Function<Table, String>> providers = new CopyOnWriteArrayList<>();

    public static TableDescriptionProvidersRegistry getInstance()
    {
        return INSTANCE;
    }

    /**
     * @param provider gives a table's description, or null when it has none for that table
     */
    public void addProvider(Function<Table, String> provider)
    {
        providers.add(provider);
    }

    /**
     * Returns null for a null table, when the flag is false, or when no provider has a
     * description. The flag counts as true when the table has no saved value.
     */
    @CheckForNull
    public String getTableDescription(@CheckForNull Table table)
    {
        // a table whose description area is turned off ("descriptionArea") has none
        if (table == null || !TableSaveLoadManager.getBoolean(table.getDiagramElement(), "descriptionArea", true))
        {
            return null;
        }
        for (Function<Table, String> provider : providers)
        {
            String description = provider.apply(table);
            if (description != null)
            {
                return description;
            }
        }
        return null;
    }
}
