/*
 * Base for table actions that expand or collapse tree rows of a table's property table and then
 * restore the selection. actionPerformed first captures the selected rows as row objects, then
 * runs the subclass's expansionAction and saves the expanded state together in one session, and
 * finally reselects only the captured rows whose ancestors are all expanded. The action is enabled
 * only when the property table exists, has rows and is not in "List" display mode.
 */
package com.quadalin.diagramtable.actions;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.diagramtableimpl.TableViewStateHandler;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Icon;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public abstract class ExpandCollapseTableAction extends DefaultTableAction {
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public ExpandCollapseTableAction(String id, String name, Icon icon) {
    super(id, name, null, null);
    setCheckEditState(false);
    setSmallIcon(icon);
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public final void actionPerformed(ActionEvent e, Table table) {
    MultiplePropertyTable propertyTable = table.getPropertyTable();
    // Rows are captured as objects, not indices, because once rows are shown or hidden the old
    // indices would point at different rows.
    Collection<Row> selectedRowList = getSelectedRowList(propertyTable);
    runExpansionInSession(e, table);
    // keep only the rows that are still visible after expanding/collapsing: all their ancestors are expanded
    Row[] rowsToSelect = selectedRowList.stream()
        .filter(row -> Stream.iterate(row.getParent(), Objects::nonNull, Expandable::getParent).allMatch(Expandable::isExpanded))
        .toArray(Row[]::new);
    propertyTable.setSelectedRows(rowsToSelect);
  }

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  protected static List<Row> getSelectedRowList(MultiplePropertyTable table) {
    // Maps each selected view index to its row, keeping selection order; an empty selection gives
    // an empty list.
    return IntStream.of(table.getSelectedRows())
        .mapToObj(table::getRowAt)
        .collect(Collectors.toList());
  }

  private void runExpansionInSession(ActionEvent e, Table table) {
    // The expansion runs before the state is saved, so the saved expanded state reflects the new
    // expansion; both share the session opened below.
    Runnable runnable = () -> {
      expansionAction(e, table);
      TableRowState.saveExpandedState(table);
    };
    SessionManager.getInstance().executeInsideSession(TablesResources.getString("EXPAND_COLLAPSE_TABLE_ROWS"), runnable);
  }

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  protected abstract void expansionAction(ActionEvent e, Table table);

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public boolean isEnabled(Table table) {
    MultiplePropertyTable propertyTable = table.getPropertyTable();
    // A missing property table or zero rows disables the action before the display mode is
    // queried.
    return propertyTable != null && propertyTable.getRowCount() > 0 && isTreeDisplayMode(table);
  }

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public static boolean isTreeDisplayMode(Table table) {
    // Any display mode other than "List" counts as tree mode, including null, since
    // "List".equals(null) is false.
    return !"List".equals(TableViewStateHandler.getInstance(table).getDisplayMode(table));
  }

}
