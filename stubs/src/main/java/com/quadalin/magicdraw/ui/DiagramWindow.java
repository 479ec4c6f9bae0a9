// Stand-in for the host modelling tool's API: the window of an open diagram, showing the window panel made for its type.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.swing.JFrame;

public class DiagramWindow extends JFrame
{
    private static final List<Function<DiagramPresentationElement, DiagramWindowPanel>> PANEL_FACTORIES = new CopyOnWriteArrayList<>();
    private final DiagramPresentationElement diagram;
    private final DiagramWindowPanel panel;
    private boolean disposed;

    // Adds a maker of window panels; it gives null for diagrams it does not make panels for.
    public static void addPanelFactory(Function<DiagramPresentationElement, DiagramWindowPanel> factory)
    {
        PANEL_FACTORIES.add(factory);
    }

    public DiagramWindow(DiagramPresentationElement diagram)
    {
        super(diagram.getDiagram().getName());
        this.diagram = diagram;
        panel = PANEL_FACTORIES.stream().map(f -> f.apply(diagram)).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No window panel for diagrams of type " + diagram.getDiagramType().getType()));
        setContentPane(panel);
        diagram.setDiagramSurface(panel.getDrawArea().getCanvas());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                diagram.getProject().getProjectDiagramWindowsManager().closeWindow(diagram);
                dispose();
            }

            @Override
            public void windowActivated(WindowEvent e)
            {
                diagram.getProject().getProjectDiagramWindowsManager().windowActivated(diagram);
                panel.activated();
                panel.requestFocusInWindow();
            }
        });
        // wide enough for the whole command bar
        setSize(Math.max(900, getPreferredSize().width), 600);
        setLocationByPlatform(true);
        setVisible(true);
    }

    public DiagramWindowPanel getPanel()
    {
        return panel;
    }

    public DiagramPresentationElement getDiagramPresentationElement()
    {
        return diagram;
    }

    @Override
    public void dispose()
    {
        if (!disposed)
        {
            disposed = true;
            diagram.setDiagramSurface(null);
            panel.dispose();
        }
        super.dispose();
    }
}
