/*
 * Supplies the downward specifics to MoveRowsAction: whether the selection can move, which sibling
 * moves past it, where that sibling lands, and which row to scroll to.
 */
package com.quadalin.diagramtable.actions;

import com.jidesoft.grid.Expandable;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.KeyEvent;
import java.util.stream.IntStream;

/**
 * Moves the selected sibling rows one place down: the sibling below them moves above them.
 */
public class TableDownAction extends MoveRowsAction
{
    public TableDownAction()
    {
        super("TABLE_DOWN_BUTTON", TablesResources.getString("TABLE_DOWN_BUTTON"), KeyEvent.VK_DOWN, createIcon("▼"));
    }

    @Override
    boolean canMoveRows(MultiplePropertyTable pt)
    {
        // Only the last selected row is checked: it needs a parent and a sibling after it. For
        // example, the third of three children has index 2, which is not less than 2, so moving
        // down is refused.
        Expandable last = pt.getPropertyAt(pt.getSelectionModel().getMaxSelectionIndex());
        return last != null && last.getParent() != null
                && last.getParent().getChildIndex(last) < last.getParent().getChildren().size() - 1;
    }

    @Override
    Expandable getRowToMove(DiagramTableRow firstRowOfSelection, DiagramTableRow lastRowOfSelection)
    {
        Expandable parent = lastRowOfSelection.getParent();
        // The sibling right after the last selected row is the one moved; canMoveRows has already
        // ensured that it exists.
        return (Expandable) parent.getChildren().get(parent.getChildIndex(lastRowOfSelection) + 1);
    }

    @Override
    int getNewIndexOfRow(int[] selection)
    {
        // That sibling goes to the smallest selected index, which places it above the selection;
        // an empty selection gives -1.
        return IntStream.of(selection).min().orElse(-1);
    }

    @Override
    void scrollSelectedRowToVisible(MultiplePropertyTable pt)
    {
        // Scrolling to the highest selected index keeps the bottom of the moved block visible.
        pt.scrollRowToVisible(pt.getSelectionModel().getMaxSelectionIndex());
    }
}
