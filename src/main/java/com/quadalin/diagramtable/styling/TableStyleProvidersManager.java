/*
 * Holds one shared list of cell style providers and one of cell painters, which the tables consult
 * when drawing cells. Registration only appends, so earlier providers win in getCellProvider and
 * painters run in registration order in paintCell. For a selected cell getCellProvider wraps the
 * chosen provider in SelectedCellStyle, so callers need only one getBackground call whatever the
 * selection state.
 */
package com.quadalin.diagramtable.styling;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;
import javax.swing.border.Border;

/**
 * Keeps the registered cell style providers and cell painters and applies them to the cells of
 * the tables.
 */
public final class TableStyleProvidersManager
{
    private static final TableStyleProvidersManager INSTANCE = new TableStyleProvidersManager();

    /**
     * Copy-on-write lists let painting iterate while another thread registers a provider or
     * painter, with no ConcurrentModificationException; this class never removes entries.
     */
    private final List<TableCellStyleProvider> providers = new CopyOnWriteArrayList<>();
    private final List<TableCellPainter> painters = new CopyOnWriteArrayList<>();

    public static TableStyleProvidersManager getInstance()
    {
        return INSTANCE;
    }

    public void addCellStyleProvider(TableCellStyleProvider provider)
    {
        providers.add(provider);
    }

    public void addCellPainter(TableCellPainter painter)
    {
        painters.add(painter);
    }

    /**
     * The first registered provider that accepts the table and styles the cell in its selection
     * state. For a selected cell the returned provider answers getBackground with the selection
     * background, so callers ask getBackground whatever the state.
     */
    @CheckForNull
    public TableCellStyleProvider getCellProvider(Table table, DiagramTableRow row, PropertyColumn column, boolean selected)
    {
        for (TableCellStyleProvider provider : providers)
        {
            if (provider.accept(table))
            {
                Color color = selected ? provider.getSelectionBackground(table, row, column)
                        : provider.getBackground(table, row, column);
                // A provider that accepts the table but gives neither a colour nor a border for
                // this cell is passed over and the next one is tried; the border is only asked for
                // when the colour is null.
                if (color != null || provider.getBorder(table, row, column) != null)
                {
                    return selected ? new SelectedCellStyle(provider) : provider;
                }
            }
        }
        // Null when no registered provider styles this cell.
        return null;
    }

    /**
     * Lets every registered painter paint over the cell, each on its own copy of the graphics.
     */
    public void paintCell(Table table, DiagramTableRow row, PropertyColumn column, Graphics g, Rectangle cellRect)
    {
        for (TableCellPainter painter : painters)
        {
            // Each painter gets a fresh copy, so colour, clip or transform changes made by one
            // reach neither the next painter nor the caller's graphics.
            Graphics copy = g.create();
            try
            {
                painter.paint(table, row, column, copy, cellRect);
            }
            finally
            {
                // Disposed even when the painter throws; the exception still leaves the loop, so
                // the remaining painters do not run.
                copy.dispose();
            }
        }
    }

    /**
     * A provider seen for a selected cell: its background is the selection background.
     */
    private static class SelectedCellStyle implements TableCellStyleProvider
    {
        private final TableCellStyleProvider provider;

        SelectedCellStyle(TableCellStyleProvider provider)
        {
            this.provider = provider;
        }

        @Override
        public boolean accept(Table table)
        {
            return provider.accept(table);
        }

        @Override
        public Color getBackground(Table table, DiagramTableRow row, PropertyColumn column)
        {
            // Both background queries answer with the selection background, so a selected cell
            // keeps that colour whichever method the renderer calls.
            return provider.getSelectionBackground(table, row, column);
        }

        @Override
        public Color getSelectionBackground(Table table, DiagramTableRow row, PropertyColumn column)
        {
            return provider.getSelectionBackground(table, row, column);
        }

        @Override
        public Border getBorder(Table table, DiagramTableRow row, PropertyColumn column)
        {
            return provider.getBorder(table, row, column);
        }
    }
}
