// Replacement for JIDE Grids: told when a table starts, stops or cancels editing a cell.
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public interface JideCellEditorListener extends CellEditorListener
{
    /**
     * @param event a {@link CellChangeEvent} whose source is the cell editor
     */
    void editingStarted(ChangeEvent event);
}
