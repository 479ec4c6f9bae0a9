// Stand-in for the host modelling tool's API: the surface a diagram window draws the diagram on.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.symbols.DiagramSurface;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class DiagramCanvas extends JPanel implements DiagramSurface
{
    public DiagramCanvas()
    {
        super(new BorderLayout());
        setBackground(Color.WHITE);
    }
}
