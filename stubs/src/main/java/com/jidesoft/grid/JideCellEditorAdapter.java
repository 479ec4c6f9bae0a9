// Replacement for JIDE Grids: a cell editor listener that does nothing until a subclass overrides its methods.
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public abstract class JideCellEditorAdapter implements JideCellEditorListener
{
    @Override
    public void editingStarted(ChangeEvent event)
    {
    }

    @Override
    public void editingStopped(ChangeEvent event)
    {
    }

    @Override
    public void editingCanceled(ChangeEvent event)
    {
    }
}
