// Stand-in for the host modelling tool's API: the area of a diagram window that holds its canvas.
package com.quadalin.magicdraw.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DrawArea extends JPanel
{
    private final DiagramCanvas canvas;

    public DrawArea(DiagramCanvas canvas)
    {
        super(new BorderLayout());
        this.canvas = canvas;
        add(canvas, BorderLayout.CENTER);
    }

    DiagramCanvas getCanvas()
    {
        return canvas;
    }
}
