/*
 * Base for keyboard actions that move a contiguous block of sibling rows by relocating one row
 * next to a target row. Subclasses choose the direction through canMoveRows, getRowToMove,
 * getNewIndexOfRow and scrollSelectedRowToVisible. actionPerformed runs the move as a callback of
 * TableSelectionManager.restoreSelection, then scrolls and refreshes the command bar actions. The
 * move stops editing and sorting and brackets the change between ColumnHelper.beginRowSwap and
 * restoreRowSwap. It then writes the new order back, as the table's rows in list mode and into the
 * model plus the saved row order otherwise.
 */
package com.quadalin.diagramtable.actions;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.RootExpandableRow;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.sorting.SortingUtils;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.diagramtableimpl.TableViewStateHandler;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
abstract class MoveRowsAction extends DefaultTableAction {
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  MoveRowsAction(String id, String description, int keyCode, Icon icon) {
    // The shortcut combines the subclass's key code with Alt on macOS and Ctrl elsewhere.
    super(id, description,
        KeyStroke.getKeyStroke(keyCode, Application.runtimeInternal().isMacOS() ? InputEvent.ALT_MASK : InputEvent.CTRL_MASK));
    // The description text is looked up in the resources under the same id as the action.
    setDescription(TablesResources.getString(id));
    putValue("doNotShowActionNameInUI", true);
    setSmallIcon(icon);
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public void actionPerformed(ActionEvent e, Table table) {
    MultiplePropertyTable pt = table.getPropertyTable();
    if (pt != null) {
      int[] selection = pt.getSelectedRows();
      if (selection.length > 0 && canMoveRows(pt)) {
        // Scrolling and the command bar refresh run only after the move callback has returned.
        TableSelectionManager.restoreSelection(pt, () -> moveSelectedRows(table, pt, selection));
        scrollSelectedRowToVisible(pt);
        TableUtils.updateStateForCommandBarActions(table);
      }
    }
  }

  private void moveSelectedRows(Table table, MultiplePropertyTable pt, int[] selection) {
    // The flag stays false if beginRowSwap throws or is never reached, so the finally block then
    // passes false to restoreRowSwap.
    boolean isSwapInProgress = false;
    try {
      TableUtils.stopEditing(pt);
      isSwapInProgress = ColumnHelper.beginRowSwap(table, TablesResources.getString("ROW_SWAP"));
      // Table sorting is switched off before the order is changed by hand.
      SortingUtils.stopTableSort(table, false);

      MultiplePropertyTableModel tm = pt.getMultiplePropertyTableModel();
      // Raw list of the model's rows; the selection's view indices index directly into it.
      List properties = tm.getProperties();
      // A null result leaves the order unchanged, but editing and sorting have still been stopped.
      Expandable rowToMove = findRowToMove(pt, properties);
      if (rowToMove != null) {
        DiagramTableRow targetRow = (DiagramTableRow) properties.get(getNewIndexOfRow(selection));
        Expandable parent = rowToMove.getParent();
        // The target's child index is read before the removal. For example, with children [A, B,
        // C], moving A with target C takes index 2; removing A gives [B, C] and inserting at 2
        // gives [B, C, A].
        int targetIndex = parent.getChildIndex(targetRow);
        parent.removeChild(rowToMove);
        parent.addChild(targetIndex, rowToMove);

        // In list mode the parent's children become the table's rows. In tree mode, root-level
        // children replace the model's original properties, deeper levels only reload, and the row
        // order is saved.
        if ("List".equals(TableViewStateHandler.getInstance(table).getDisplayMode(table))) {
          TableSaveLoadManager.setRows(table, parent.getChildren());
        } else {
          if (parent instanceof RootExpandableRow) {
            tm.setOriginalProperties(parent.getChildren());
          } else {
            tm.reloadProperties();
          }
          TableRowState.saveRowsOrder(table);
        }
      }
    } finally {
      // Always runs, even when the move throws, and receives whether the swap actually began.
      ColumnHelper.restoreRowSwap(table, isSwapInProgress);
    }
  }

  private Expandable findRowToMove(MultiplePropertyTable pt, List<DiagramTableRow> properties) {
    ListSelectionModel selectionModel = pt.getSelectionModel();
    // The rows at the lowest and highest selected index are the ends of the block, which isEnabled
    // requires to be contiguous.
    return getRowToMove(properties.get(selectionModel.getMinSelectionIndex()),
        properties.get(selectionModel.getMaxSelectionIndex()));
  }

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public boolean isEnabled(Table table) {
    MultiplePropertyTable pt = table.getPropertyTable();
    if (pt != null) {
      int[] selection = pt.getSelectedRows();
      // The checks short-circuit, so areContiguous sorts the array before areSiblingRows walks it.
      return selection.length > 0
          && !ColumnHelper.isRowSwapInProgress(table)
          && areContiguous(selection)
          && areSiblingRows(selection, pt)
          && canMoveRows(pt);
    }
    return false;
  }

  private static boolean areSiblingRows(int[] selection, MultiplePropertyTable pt) {
    boolean areSiblingRows = true;
    // Compares the parents of each adjacent pair by identity, from the end, and stops at the first
    // mismatch; a single selected row counts as siblings.
    for (int i = selection.length - 1; i > 0 && areSiblingRows; i--) {
      areSiblingRows = pt.getPropertyAt(selection[i]).getParent() == pt.getPropertyAt(selection[i - 1]).getParent();
    }
    return areSiblingRows;
  }

  // sorts the given array in place
  private static boolean areContiguous(int[] array) {
    if (array.length > 1) {
      Arrays.sort(array);
      // After sorting, each value must be exactly one more than the previous: [3, 5, 4] sorts to
      // [3, 4, 5] and passes, while [3, 5] fails.
      return IntStream.range(0, array.length - 1).noneMatch(i -> (array[i] + 1) != array[i + 1]);
    }
    return true;
  }

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  abstract boolean canMoveRows(MultiplePropertyTable pt);

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  abstract Expandable getRowToMove(DiagramTableRow firstRowOfSelection, DiagramTableRow lastRowOfSelection);

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  abstract int getNewIndexOfRow(int[] selection);

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  abstract void scrollSelectedRowToVisible(MultiplePropertyTable pt);
}
