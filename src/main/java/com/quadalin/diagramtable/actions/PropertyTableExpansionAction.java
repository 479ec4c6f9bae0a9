/*
 * Fills in the expand/collapse base by applying a Consumer, supplied at construction, to the
 * table's property table. The session, the saving of the expanded state and the reselection all
 * come from ExpandCollapseTableAction.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.Icon;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
abstract class PropertyTableExpansionAction extends ExpandCollapseTableAction {
  /**
   * The expansion step itself, fixed for the lifetime of the action.
   */
  private final Consumer<MultiplePropertyTable> propertyTableConsumer;

  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public PropertyTableExpansionAction(String id, String name, Icon icon, Consumer<MultiplePropertyTable> action) {
    super(id, name, icon);
    propertyTableConsumer = action;
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  protected final void expansionAction(ActionEvent e, Table table) {
    // Receives the property table exactly as the table returns it, with no extra checks here.
    propertyTableConsumer.accept(table.getPropertyTable());
  }

}
