// Stand-in for the host modelling tool's API: wraps a diagram's root pane under a top panel for notes and notifications.
package com.quadalin.magicdraw.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JRootPane;

public class DiagramTopPanelWrapperPanel extends JPanel
{
    private final JPanel diagramTopPanel = new JPanel(new BorderLayout());

    public DiagramTopPanelWrapperPanel(JRootPane rootPane)
    {
        super(new BorderLayout());
        add(diagramTopPanel, BorderLayout.NORTH);
        add(rootPane, BorderLayout.CENTER);
    }

    public JPanel getDiagramTopPanel()
    {
        return diagramTopPanel;
    }
}
