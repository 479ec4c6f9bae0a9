// Stand-in for the host modelling tool's API: the mouse back/forward buttons bring the previous/next open diagram window to the front.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class BackForwardMouseListener extends MouseAdapter
{
    private static final int BACK_BUTTON = 4;
    private static final int FORWARD_BUTTON = 5;
    private static final BackForwardMouseListener SHARED = new BackForwardMouseListener(null);
    @CheckForNull
    private final DiagramPresentationElement diagram;

    // diagram: the diagram navigated from; null for the diagram of the window the event comes from
    public BackForwardMouseListener(@CheckForNull DiagramPresentationElement diagram)
    {
        this.diagram = diagram;
    }

    public static void install(JComponent component)
    {
        component.addMouseListener(SHARED);
    }

    public static void uninstall(JComponent component)
    {
        component.removeMouseListener(SHARED);
    }

    public boolean isBackOrForwardButton(MouseEvent e)
    {
        return e.getButton() == BACK_BUTTON || e.getButton() == FORWARD_BUTTON;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (!isBackOrForwardButton(e))
        {
            return;
        }
        DiagramPresentationElement from = diagram;
        if (from == null)
        {
            DiagramWindowPanel panel = (DiagramWindowPanel) SwingUtilities.getAncestorOfClass(DiagramWindowPanel.class, e.getComponent());
            from = panel == null ? null : panel.getDiagramPresentationElement();
        }
        if (from == null)
        {
            return;
        }
        List<DiagramWindow> windows = from.getProject().getProjectDiagramWindowsManager().getOpenedWindows();
        int index = -1;
        for (int i = 0; i < windows.size(); i++)
        {
            if (windows.get(i).getDiagramPresentationElement() == from)
            {
                index = i;
            }
        }
        int target = index + (e.getButton() == BACK_BUTTON ? -1 : 1);
        if (index >= 0 && target >= 0 && target < windows.size())
        {
            windows.get(target).toFront();
        }
        e.consume();
    }
}
