/*
 * Moves the selected sibling rows one place up: the row just above the top selected row is the one
 * moved. It fills in the steps that MoveRowsAction asks of a direction: whether a move is
 * possible, which row moves, the index that row gets, and which row to scroll to.
 */
package com.quadalin.diagramtable.actions;

import com.jidesoft.grid.Expandable;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.KeyEvent;
import java.util.stream.IntStream;

/**
 * Moves the selected sibling rows one place up: the sibling above them moves below them.
 */
public class TableUpAction extends MoveRowsAction
{
    public TableUpAction()
    {
        // Up arrow is the shortcut, and the icon is drawn from the "▲" glyph.
        super("TABLE_UP_BUTTON", TablesResources.getString("TABLE_UP_BUTTON"), KeyEvent.VK_UP, createIcon("▲"));
    }

    @Override
    boolean canMoveRows(MultiplePropertyTable pt)
    {
        // The lowest selection index is the topmost selected row. A row with no parent, or one
        // that is already the first child, cannot move up.
        Expandable first = pt.getPropertyAt(pt.getSelectionModel().getMinSelectionIndex());
        return first != null && first.getParent() != null && first.getParent().getChildIndex(first) > 0;
    }

    @Override
    Expandable getRowToMove(DiagramTableRow firstRowOfSelection, DiagramTableRow lastRowOfSelection)
    {
        Expandable parent = firstRowOfSelection.getParent();
        // The sibling just above the first selected row; canMoveRows has already ensured its index
        // is at least 1.
        return (Expandable) parent.getChildren().get(parent.getChildIndex(firstRowOfSelection) - 1);
    }

    @Override
    int getNewIndexOfRow(int[] selection)
    {
        // The largest selected index, or -1 when nothing is selected.
        return IntStream.of(selection).max().orElse(-1);
    }

    @Override
    void scrollSelectedRowToVisible(MultiplePropertyTable pt)
    {
        // Keeps the top of the moved block in view.
        pt.scrollRowToVisible(pt.getSelectionModel().getMinSelectionIndex());
    }
}
