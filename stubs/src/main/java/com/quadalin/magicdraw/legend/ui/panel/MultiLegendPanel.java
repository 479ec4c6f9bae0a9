// Stand-in for the host modelling tool's API: a panel showing several legends, each with its items and actions.
package com.quadalin.magicdraw.legend.ui.panel;

import com.quadalin.magicdraw.legend.ui.actions.HideMoveLegendActionManager;
import com.quadalin.magicdraw.legend.ui.panel.builder.HorizontalBorderlessMultiBuilder;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiLegendPanel extends JPanel
{
    private final HorizontalBorderlessMultiBuilder builder;
    @CheckForNull
    private HideMoveLegendActionManager actionManager;
    @CheckForNull
    private ChangeListener changeListener;
    private List<Class> legends = new ArrayList<>();
    private float zoom = 1f;
    private int legendWidth;

    MultiLegendPanel(HorizontalBorderlessMultiBuilder builder)
    {
        this.builder = builder;
        setOpaque(false);
    }

    public void setActionManager(HideMoveLegendActionManager actionManager)
    {
        this.actionManager = actionManager;
    }

    // Shows the legends; the listener hears when one of their actions has run. The panel hides when there is none.
    public void updatePanel(List<Class> legends, ChangeListener listener)
    {
        this.legends = new ArrayList<>(legends);
        this.changeListener = listener;
        rebuild();
    }

    public void zoomTo(float zoom)
    {
        this.zoom = zoom;
        rebuild();
    }

    public void setLegendWidth(int legendWidth)
    {
        this.legendWidth = legendWidth;
    }

    // Takes the legend width, but never less than the width the legends need.
    public void updateSize()
    {
        setPreferredSize(null);
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(legendWidth, size.width), size.height));
        revalidate();
        repaint();
    }

    private void rebuild()
    {
        removeAll();
        setLayout(builder.createLayout(zoom));
        for (Class legend : legends)
        {
            add(builder.createLegendComponent(legend, actionManager == null ? List.of() : actionManager.getActions(legend), zoom,
                    () -> {
                        if (changeListener != null)
                        {
                            changeListener.stateChanged(new ChangeEvent(this));
                        }
                    }));
        }
        setVisible(!legends.isEmpty());
        updateSize();
    }
}
