// Stand-in for the host modelling tool's API: the diagram COPY action, which hands copying to the registered copy handlers (a6.a).
package com.quadalin.magicdraw.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.ui.DiagramWindowPanel;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public class a6 extends NMAction
{
    private static final List<a> HANDLERS = new CopyOnWriteArrayList<>();

    public a6()
    {
        super("COPY", "Copy", ShortcutKeyStrokes.getCopyKeyStroke());
    }

    public static void addHandler(a handler)
    {
        HANDLERS.add(handler);
    }

    /** Lets the first handler that can copy from the diagram do so; false when none can. */
    public static boolean copy(DiagramPresentationElement diagram)
    {
        for (a handler : HANDLERS)
        {
            if (handler.a(diagram))
            {
                handler.b(diagram);
                return true;
            }
        }
        return false;
    }

    /** Copies from the diagram of the window the event comes from. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof Component)
        {
            Component source = (Component) e.getSource();
            DiagramWindowPanel panel = source instanceof DiagramWindowPanel ? (DiagramWindowPanel) source
                    : (DiagramWindowPanel) SwingUtilities.getAncestorOfClass(DiagramWindowPanel.class, source);
            if (panel != null && panel.getDiagramPresentationElement() != null)
            {
                copy(panel.getDiagramPresentationElement());
            }
        }
    }

    /** A copy handler: a(diagram) tells whether it can copy now, b(diagram) copies. */
    public interface a
    {
        boolean a(DiagramPresentationElement diagram);

        void b(DiagramPresentationElement diagram);
    }
}
