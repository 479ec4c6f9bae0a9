/*
 * Holds one shared, ordered list of TablePropertiesCreator instances, without duplicates as judged
 * by equals.
 */
package com.quadalin.diagramtable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered creators of custom cell property renderers and editors, in registration order.
 */
public final class TablePropertiesRegistry
{
    private static final TablePropertiesRegistry INSTANCE = new TablePropertiesRegistry();
    /**
     * Copy-on-write, so iterating the creators works on a snapshot and never throws
     * ConcurrentModificationException while another thread adds.
     */
    private final List<TablePropertiesCreator> creators = new CopyOnWriteArrayList<>();

    private TablePropertiesRegistry()
    {
    }

    public static TablePropertiesRegistry getInstance()
    {
        return INSTANCE;
    }

    public void addCreator(TablePropertiesCreator creator)
    {
        if (!creators.contains(creator))
        {
            creators.add(creator);
        }
    }

    public Collection<TablePropertiesCreator> getCreators()
    {
        // A read-only view, not a copy: creators added later show up in it.
        return Collections.unmodifiableList(creators);
    }
}
