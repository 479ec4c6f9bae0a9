// Stand-in for the host modelling tool's API: lays legends out in one row, without borders.
package com.quadalin.magicdraw.legend.ui.panel.builder;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HorizontalBorderlessMultiBuilder
{
    public LayoutManager createLayout(float zoom)
    {
        return new FlowLayout(FlowLayout.LEFT, Math.round(12 * zoom), 0);
    }

    // One legend: its name, each item with the swatch of its fill colour, and a button per action, enabled
    // as the action's updated state says; after an action has run, changed is run.
    public JComponent createLegendComponent(Class legend, List<NMAction> actions, float zoom, Runnable changed)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, Math.round(4 * zoom), Math.round(2 * zoom)));
        panel.setOpaque(false);
        panel.add(label(legend.getName(), null, Font.BOLD, zoom));
        for (Property item : DiagramLegendHelper.getItems(legend))
        {
            panel.add(label(item.getName(), swatch(DiagramLegendHelper.getAdornment(item), Math.round(12 * zoom)), Font.PLAIN, zoom));
        }
        for (NMAction action : actions)
        {
            Icon icon = action.getLargeOrSmallIcon();
            String name = (String) action.getValue(NMAction.NAME);
            JButton button = new JButton(new AbstractAction(icon == null ? name : null, icon)
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    action.actionPerformed(e);
                    changed.run();
                }
            });
            button.setToolTipText(name);
            action.updateState();
            button.setEnabled(action.isEnabled());
            button.setBorderPainted(false);
            button.setFont(button.getFont().deriveFont(button.getFont().getSize2D() * zoom));
            panel.add(button);
        }
        return panel;
    }

    private static JLabel label(String text, Icon icon, int style, float zoom)
    {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        label.setFont(label.getFont().deriveFont(style, label.getFont().getSize2D() * zoom));
        return label;
    }

    private static Icon swatch(Adornment adornment, int size)
    {
        return new Icon()
        {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                Color fill = adornment.getFillColor();
                if (fill != null)
                {
                    g.setColor(fill);
                    g.fillRect(x, y, size, size);
                }
                if (adornment.getFillTexture() != null)
                {
                    adornment.getFillTexture().paintIcon(c, g.create(x, y, size, size), 0, 0);
                }
                g.setColor(Color.GRAY);
                g.drawRect(x, y, size - 1, size - 1);
            }

            @Override
            public int getIconWidth()
            {
                return size;
            }

            @Override
            public int getIconHeight()
            {
                return size;
            }
        };
    }
}
