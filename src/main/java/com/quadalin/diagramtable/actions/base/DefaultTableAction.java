/*
 * Base of the table actions. It holds its table through a weak reference and runs or enables
 * itself only when the table passes TableAction.isTableCreatedAndEditable and the subclass's
 * isEnabled. actionPerformed(ActionEvent) and updateState both use the same canRun check, so an
 * action never runs on a table for which it would show as disabled. createIcon gives subclasses a
 * 16 px icon drawn from a text glyph.
 */
package com.quadalin.diagramtable.actions.base;

import com.quadalin.actions.NMAction;
import com.quadalin.diagramtable.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.annotation.CheckForNull;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The base of the table actions: it holds its table (weakly) and runs and enables itself on it.
 * Unless told otherwise, it is enabled only while the table's diagram can be changed.
 */
public abstract class DefaultTableAction extends NMAction implements TableAction
{
    /**
     * Width and height of icons from createIcon.
     */
    private static final int ICON_SIZE = 16;
    /**
     * Weak, so the action does not keep a closed table in memory. It is null before setTable or
     * after setTable(null).
     */
    @CheckForNull
    private WeakReference<Table> table;
    /**
     * When true, the diagram must be editable. Set it to false for actions that only read, such as
     * reports.
     */
    private boolean checkEditState = true;

    public DefaultTableAction(String id, String name)
    {
        this(id, name, null);
    }

    public DefaultTableAction(String id, String name, @CheckForNull KeyStroke shortcut)
    {
        super(id, name, shortcut);
    }

    /**
     * @param group the host's UI group of the action, which the stand-in host does not use
     */
    public DefaultTableAction(String id, String name, @CheckForNull KeyStroke shortcut, @CheckForNull String group)
    {
        // Only id, name and shortcut are passed on; group is dropped.
        this(id, name, shortcut);
    }

    /**
     * @param check false to run the action on tables whose diagram cannot be changed too
     */
    public void setCheckEditState(boolean check)
    {
        checkEditState = check;
    }

    @Override
    public void setTable(@CheckForNull Table table)
    {
        this.table = table != null ? new WeakReference<>(table) : null;
    }

    @Override
    @CheckForNull
    public Table getTable()
    {
        // Null when no table was set or the table has been collected.
        return table != null ? table.get() : null;
    }

    /**
     * Runs the action on its table when the table allows it.
     */
    @Override
    public void actionPerformed(@CheckForNull ActionEvent e)
    {
        Table current = getTable();
        // With no live table, or one that fails the checks, the call does nothing.
        if (current != null && canRun(current))
        {
            actionPerformed(e, current);
        }
    }

    /**
     * Subclass work. It is only called with a non-null table that has passed canRun.
     */
    public abstract void actionPerformed(@CheckForNull ActionEvent e, Table table);

    /**
     * The action's own rule, asked after the table checks; true by default.
     */
    public boolean isEnabled(Table table)
    {
        return true;
    }

    @Override
    public void updateState()
    {
        Table current = getTable();
        setEnabled(current != null && canRun(current));
    }

    private boolean canRun(Table current)
    {
        // The table checks come first, so isEnabled is asked only about a live table with a built
        // view. skipEditCheck is the negation of checkEditState.
        return TableAction.isTableCreatedAndEditable(current, !checkEditState) && isEnabled(current);
    }

    /**
     * @return a 16 px icon showing the text, greyed on disabled components
     */
    protected static Icon createIcon(String glyph)
    {
        return new Icon()
        {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                // Works on a copy, so the hint, colour and font set here do not leak to the
                // caller's Graphics; the copy is disposed at the end.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // With no component, the icon is drawn as enabled.
                g2.setColor(c != null && !c.isEnabled() ? Color.GRAY : Color.DARK_GRAY);
                g2.setFont(new Font(Font.DIALOG, Font.BOLD, 12));
                FontMetrics metrics = g2.getFontMetrics();
                // Centres the glyph with integer division. For a glyph 10 px wide, x is offset by
                // (16 - 10) / 2 = 3. With ascent 12 and descent 3, the baseline is y + (16 + 12 -
                // 3) / 2 = y + 12.
                g2.drawString(glyph, x + (ICON_SIZE - metrics.stringWidth(glyph)) / 2,
                        y + (ICON_SIZE + metrics.getAscent() - metrics.getDescent()) / 2);
                g2.dispose();
            }

            @Override
            public int getIconWidth()
            {
                return ICON_SIZE;
            }

            @Override
            public int getIconHeight()
            {
                return ICON_SIZE;
            }
        };
    }
}
