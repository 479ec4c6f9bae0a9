/*
 * Gives every table exactly one annotation target per cell, wrapping the row and column together.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;

import java.util.stream.Stream;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DefaultCellAnnotationTargetProvider implements TableCellAnnotationTargetProvider {
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public DefaultCellAnnotationTargetProvider() {
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public boolean accept(Table table) {
    // Applies to every table without inspecting it.
    return true;
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public Stream<Object> getAnnotationTargets(Table table, DiagramTableRow diagramTableRow, PropertyColumn column) {
    // Builds a new target object on each call and returns it as a single-element stream.
    return Stream.of(new TableCellAnnotationTarget(diagramTableRow, column));
  }
}
