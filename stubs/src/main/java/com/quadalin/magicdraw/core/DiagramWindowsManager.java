// Stand-in for the host modelling tool's API: the open diagram windows of a project.
package com.quadalin.magicdraw.core;

import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

public class DiagramWindowsManager
{
    private final Map<DiagramPresentationElement, DiagramWindow> windows = new LinkedHashMap<>();
    @CheckForNull
    private DiagramPresentationElement activated;

    public DiagramWindow getWindow(DiagramPresentationElement diagram)
    {
        return windows.get(diagram);
    }

    /** The open window that was activated last, or null. */
    @CheckForNull
    public DiagramWindow getActivatedWindow()
    {
        return activated == null ? null : windows.get(activated);
    }

    public void windowActivated(DiagramPresentationElement diagram)
    {
        activated = diagram;
    }

    public List<DiagramWindow> getOpenedWindows()
    {
        return new ArrayList<>(windows.values());
    }

    /** Opens a window for the diagram, or returns the open one. */
    public DiagramWindow openWindow(DiagramPresentationElement diagram)
    {
        return windows.computeIfAbsent(diagram, DiagramWindow::new);
    }

    public void closeWindow(DiagramPresentationElement diagram)
    {
        DiagramWindow window = windows.remove(diagram);
        if (window != null)
        {
            window.dispose();
        }
    }

    void closeAll()
    {
        new ArrayList<>(windows.keySet()).forEach(this::closeWindow);
    }
}
