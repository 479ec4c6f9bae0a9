// Stand-in for the host modelling tool's API (obfuscated name kept): pages a scroll pane with Page Up / Page Down in its root pane.
package com.quadalin.magicdraw.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

public class bx extends ScrollHandler
{
    private static final int LINE = 16;
    private final an view;
    private final JScrollPane scrollPane;

    public bx(JRootPane rootPane, an view, JScrollPane scrollPane)
    {
        this.view = view;
        this.scrollPane = scrollPane;
        bind(rootPane, "PAGE_UP", true);
        bind(rootPane, "PAGE_DOWN", false);
    }

    private void bind(JRootPane rootPane, String key, boolean upwards)
    {
        String name = "bx." + key;
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), name);
        rootPane.getActionMap().put(name, new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                page(upwards);
            }
        });
    }

    // The page length: the visible height less one zoomed line that stays in view.
    protected int getVerticalScrollValue(boolean isUpwards)
    {
        return Math.max(1, s().getViewport().getExtentSize().height - Math.round(LINE * view.getZoomFactor()));
    }

    // The part of the view that counts as shown when paging from it.
    protected Rectangle a(boolean goingUpward, Rectangle visible)
    {
        return visible;
    }

    protected JScrollPane s()
    {
        return scrollPane;
    }

    private void page(boolean upwards)
    {
        JViewport viewport = s().getViewport();
        Component content = viewport.getView();
        if (content == null)
        {
            return;
        }
        Rectangle shown = a(upwards, viewport.getViewRect());
        int step = getVerticalScrollValue(upwards);
        int max = Math.max(0, content.getHeight() - viewport.getExtentSize().height);
        int y = Math.max(0, Math.min(max, upwards ? shown.y - step : shown.y + step));
        viewport.setViewPosition(new Point(viewport.getViewPosition().x, y));
        view.repaint();
    }
}
