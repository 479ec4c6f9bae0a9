/*
 * Keeps one ordered list of tooltip providers for the whole process and asks them in the order
 * they were added. It returns the first non-null text for a cell or a column header, or null when
 * none answers. Providers can only be added, never removed. The list is copy-on-write, so the
 * event thread can loop over it without a lock while another thread adds to it.
 */
package com.quadalin.diagramtable;

import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

/**
 * The registered tooltip providers of table cells and column headers; the first one that gives
 * a text wins.
 */
public final class TableToolTipTextProviderManager
{
    /**
     * This is the only instance, because the private constructor blocks any other.
     */
    private static final TableToolTipTextProviderManager INSTANCE = new TableToolTipTextProviderManager();
    /**
     * Each add copies the list, and a loop already running keeps seeing the list as it was when it
     * began, so it never gets a ConcurrentModificationException.
     */
    private final List<TableToolTipTextProvider> providers = new CopyOnWriteArrayList<>();

    /**
     * Gives the tooltips of some cells or headers; null for the others.
     */
    public interface TableToolTipTextProvider
    {
        @CheckForNull
        String getCellTooltipText(Table table, DiagramTableRow row, PropertyColumn column, MouseEvent event);

        @CheckForNull
        String getColumnHeaderTooltipText(Table table, PropertyColumn column, MouseEvent event);
    }

    private TableToolTipTextProviderManager()
    {
    }

    public static TableToolTipTextProviderManager getInstance()
    {
        return INSTANCE;
    }

    public void addProvider(TableToolTipTextProvider provider)
    {
        providers.add(provider);
    }

    @CheckForNull
    public String getCellTooltipText(Table table, DiagramTableRow row, PropertyColumn column, MouseEvent event)
    {
        // The order of the addProvider calls sets priority: a provider added earlier hides later
        // ones for every cell it answers with non-null text.
        for (TableToolTipTextProvider provider : providers)
        {
            String text = provider.getCellTooltipText(table, row, column, event);
            if (text != null)
            {
                return text;
            }
        }
        return null;
    }

    @CheckForNull
    public String getColumnHeaderTooltipText(Table table, PropertyColumn column, MouseEvent event)
    {
        for (TableToolTipTextProvider provider : providers)
        {
            String text = provider.getColumnHeaderTooltipText(table, column, event);
            if (text != null)
            {
                return text;
            }
        }
        return null;
    }
}
