// Stand-in for the host modelling tool's API: stacks the shown children top to bottom at full width, with a gap between them and insets around.
package com.quadalin.magicdraw.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.function.Function;

public class GapLayout implements LayoutManager
{
    private final int gap;
    private final int horizontalInset;
    private final int verticalInset;

    public GapLayout(int gap, int horizontalInset, int verticalInset)
    {
        this.gap = gap;
        this.horizontalInset = horizontalInset;
        this.verticalInset = verticalInset;
    }

    @Override
    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int x = insets.left + horizontalInset;
        int y = insets.top + verticalInset;
        int width = parent.getWidth() - x - insets.right - horizontalInset;
        for (Component child : parent.getComponents())
        {
            if (child.isVisible())
            {
                int height = child.getPreferredSize().height;
                child.setBounds(x, y, Math.max(0, width), height);
                y += height + gap;
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, Component::getPreferredSize);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, Component::getMinimumSize);
    }

    private Dimension size(Container parent, Function<Component, Dimension> childSize)
    {
        int width = 0;
        int height = 0;
        int shown = 0;
        for (Component child : parent.getComponents())
        {
            if (child.isVisible())
            {
                Dimension d = childSize.apply(child);
                width = Math.max(width, d.width);
                height += d.height;
                shown++;
            }
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + 2 * horizontalInset + insets.left + insets.right,
                             height + Math.max(0, shown - 1) * gap + 2 * verticalInset + insets.top + insets.bottom);
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
    }
}
