/*
 * Handles annotation targets that are table cells: it accepts only TableCellAnnotationTarget,
 * reports no parent for them, and finds the project from the element of the cell's row.
 */
package com.quadalin.diagramtable.annotations;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.annotation.AnnotationTargetParentProvider;
import com.quadalin.magicdraw.core.Project;

import javax.annotation.CheckForNull;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class CellAnnotationTargetParentProvider implements AnnotationTargetParentProvider {
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  @Deprecated
  public CellAnnotationTargetParentProvider() {
  }

  @Override
  public boolean accept(Object annotationTarget) {
    return annotationTarget instanceof TableCellAnnotationTarget;
  }

  @Override
  @CheckForNull
  public Object getParent(Object annotationTarget) {
    // Cell targets are always reported without a parent.
    return null;
  }

  @Override
  public Project getProject(Object annotationTarget) {
    // The cast relies on accept having returned true; any other target type throws
    // ClassCastException.
    return Project.getProject(((TableCellAnnotationTarget) annotationTarget).getDiagramTableRow().getElement());
  }

  @Override
  public void cleanup(Project project) {
  }
}
