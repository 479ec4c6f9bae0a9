/*
 * Maps a table cell to diagram annotation targets: one DiagramAnnotationTarget for each element of
 * the cell's row, each paired with the table's diagram. The column is not used, so every cell in a
 * row yields the same targets.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.annotation.DiagramAnnotationTarget;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.util.stream.Stream;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramCellAnnotationTargetProvider implements TableCellAnnotationTargetProvider {
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public DiagramCellAnnotationTargetProvider() {
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public boolean accept(Table table) {
    // Applies to every table; a table without a diagram is handled in getAnnotationTargets
    // instead.
    return true;
  }

  @Override
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public Stream<Object> getAnnotationTargets(Table table, DiagramTableRow diagramTableRow, PropertyColumn column) {
    // If the table has no diagram the stream is empty. A row holding three elements yields three
    // targets that share one diagram.
    DiagramPresentationElement diagram = TableManager.getDiagram(table);
    return diagram != null
        ? diagramTableRow.getAllElements().stream().map(element -> new DiagramAnnotationTarget(element, diagram))
        : Stream.empty();
  }
}
