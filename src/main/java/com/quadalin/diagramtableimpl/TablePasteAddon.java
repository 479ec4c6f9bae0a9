package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.instancetable.InstanceTableHelper;
import com.quadalin.magicdraw.copypaste.CopyPasteManager;
import com.quadalin.magicdraw.copypaste.PasteAddon;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Paste addon for the {@link Table}. Re-maps following data after Copy&Paste:
 * <ul>
 * <li>instance column IDs</li>
 * <li>{@link TableSaveLoadManager#getRowElementIDs(Diagram)}</li>
 * <li>saved rows order</li>
 * <li>saved expanded rows</li>
 * </ul>
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TablePasteAddon implements PasteAddon
{
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TablePasteAddon() {}

    @Override
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void run(CopyPasteManager copyPasteManager) {
        // Copied elements are walked from last to first, and only diagrams that are tables are
        // remapped.
        final List<BaseElement> elements = copyPasteManager.getOld();
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElement oldElement = elements.get(i);
            if (oldElement instanceof Diagram) {
                Diagram oldDiagram = (Diagram) oldElement;
                Project oldProject = Project.getProject(oldDiagram);
                if (TableManager.isTable(oldProject.getDiagram(oldDiagram))) {
                    BaseElement clone = copyPasteManager.getClone(oldDiagram);
                    if (clone instanceof Diagram) {
                        Diagram clonedDiagram = (Diagram) clone;
                        // The cloned table still holds the IDs saved for the source elements. Each
                        // step below rewrites them with the IDs of the clones.
                        Table table = TableManager.getExistingOrCreate(clonedDiagram);
                        remapColumns(copyPasteManager, oldProject, table);
                        // True when pasting into the same project the diagram was copied from. Row
                        // path cloning receives this flag.
                        boolean sameProject = oldProject == Project.getProject(clonedDiagram);
                        remapRowElements(copyPasteManager, table, oldProject, sameProject);
                        remapRowsOrder(copyPasteManager, table, oldProject, sameProject);
                        remapExpandedRows(copyPasteManager, table, oldProject, sameProject);
                    }
                }
            }
        }        
    }

    private static void remapRowElements(CopyPasteManager manager, Table clonedTable, Project oldProject, 
            boolean sameProject) {
        Diagram diagram = clonedTable.getDiagramElement();
        // Row paths that cannot be cloned come back as null and are dropped from the saved row
        // elements.
        Collection<String> newRowElements = TableSaveLoadManager.getRowElementIDs(diagram)
                .stream()
                .map(path -> TableRowState.cloneRowPath(path, manager, oldProject, sameProject))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        TableSaveLoadManager.setRowElementIDs(diagram, newRowElements);
    }

    /**
     * Re-maps the saved rows order of the cloned table.
     */
    private static void remapRowsOrder(CopyPasteManager manager, Table clonedTable, Project oldProject, 
            boolean sameProject) {
        // The cloned paths keep the saved order and are stored under "rowsOrder".
        List<String> rowsOrder = TableRowState.getRowsOrder(clonedTable);
        String newRowsOrder = TableRowState.cloneRowPaths(manager, oldProject, sameProject, rowsOrder);
        TableSaveLoadManager.saveStereotypeValue(clonedTable.getDiagramElement(), "rowsOrder", newRowsOrder);
    }

    /**
     * Re-maps the saved expanded rows of the cloned table.
     */
    private static void remapExpandedRows(CopyPasteManager manager, Table clonedTable, Project oldProject, 
            boolean sameProject) {
        Collection<String> expandedRows = TableRowState.getExpandedRows(clonedTable);
        // null means there is no saved expanded state, and nothing is written then. An empty set
        // stands for the saved "nothing expanded" mark, which is written back as it is.
        if (expandedRows != null) {
            String newExpandedRows = expandedRows.isEmpty() ? TableRowState.NO_EXPANDED : TableRowState
                    .cloneRowPaths(manager, oldProject, sameProject, new ArrayList<>(expandedRows));
            TableSaveLoadManager.saveStereotypeValue(
                    clonedTable.getDiagramElement(), "expandedRows", newExpandedRows);
        }
    }

    /**
     * Re-maps columns for the specified table:
     * <ul>
     * <li>Update ID of {@link InstanceTableHelper#toInstanceColumnID(Property)} or 
     *     {@link InstanceTableHelper#toInstanceNestedColumnID(Property, List)} with the cloned {@link Property}</li>
     *  </ul>
     * @param oldProject the project from which cloned. If cloned in the same project - this is to, destination project.
     */
    private static void remapColumns(CopyPasteManager copyPasteManager, Project oldProject, Table clonedTable) {
        List<String> newColumnIds = new ArrayList<>();
        List<String> oldColumnIds = TableSaveLoadManager.getColumnOrderingIds(clonedTable.getDiagramElement());
        // Column order is kept: each ID is rewritten, kept or dropped in its place.
        for (String columnId : oldColumnIds) {
            if (InstanceTableHelper.isInstanceColumnID(columnId)) {
                // This is column for the specific instance property.
                Property property = InstanceTableHelper.toProperty(oldProject, columnId);
                if (property != null) {
                    BaseElement clone = copyPasteManager.getClone(property);
                    if (clone instanceof Property) {
                        newColumnIds.add(InstanceTableHelper.toInstanceColumnID((Property) clone));
                    } else {
                        newColumnIds.add(columnId);
                    }
                }
            } else if (InstanceTableHelper.isInstanceNestedColumnID(columnId)) {
                // This is column for the specific instance property, but belongs to the nested instance.
                Property property = InstanceTableHelper.toProperty(oldProject, columnId);
                if (property != null) {
                    BaseElement clone = copyPasteManager.getClone(property);
                    if (clone instanceof Property) {
                        property = (Property) clone;
                    }
                }
                // Each path element is replaced by its clone when one exists and kept otherwise,
                // so the path length never changes.
                List<Property> nestedPath = InstanceTableHelper.toNestedPath(oldProject, columnId);
                List<Property> clonedNestedPath = new ArrayList<>();
                for (Property pathElement : nestedPath) {
                    BaseElement clonedPathElement = copyPasteManager.getClone(pathElement);
                    if (clonedPathElement instanceof Property) {
                        clonedNestedPath.add((Property) clonedPathElement);
                    } else {
                        clonedNestedPath.add(pathElement); // use old value
                    }
                }
                // The column is dropped when the property cannot be resolved in the source
                // project, as for plain instance columns.
                if (property != null) {
                    newColumnIds.add(InstanceTableHelper.toInstanceNestedColumnID(property, clonedNestedPath));
                }
            } else {
                // This column do not belongs to the instances at all. Can be preserved.
                newColumnIds.add(columnId); // keep old column ID
            }
        }
        // The rebuilt list replaces the columns of the cloned table.
        clonedTable.setColumns(newColumnIds);
    }

}
