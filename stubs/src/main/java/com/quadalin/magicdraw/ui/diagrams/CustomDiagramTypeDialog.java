// Stand-in for the host modelling tool's API: the modal dialog that edits a user-defined diagram type.
package com.quadalin.magicdraw.ui.diagrams;

import java.awt.Window;

import javax.annotation.CheckForNull;
import javax.swing.JDialog;

public abstract class CustomDiagramTypeDialog extends JDialog
{
    private int editingResult;

    protected CustomDiagramTypeDialog(@CheckForNull Window owner, String title)
    {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    // 1 when the dialog was closed with OK, 0 when cancelled.
    public int getEditingResult()
    {
        return editingResult;
    }

    protected void close(int result)
    {
        editingResult = result;
        dispose();
    }
}
