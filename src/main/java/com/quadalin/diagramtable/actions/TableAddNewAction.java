/*
 * Creates a new element for the table and adds it as a row. actionPerformed takes the type from
 * getTypes (asking the user when there are several), finds the owner with getOwner and builds the
 * element with createElement. In one session it then sets the owner and adds the row. editRow runs
 * later on the table to select the new row and edit it. isEnabled applies the same getTypes and
 * getOwner checks, so the action runs only when both give something.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableTypesManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.CheckForNull;
import javax.swing.JOptionPane;

/**
 * Creates a new element of one of the table's row element types (the user picks the type when
 * there are several) under the table's first scope element, or else beside the diagram, and
 * adds it as a row, in one session; the row is then selected with its first editable cell in
 * edit. A metaclass type gives an element of that metaclass, a stereotype a class with the
 * stereotype, another classifier an instance of it.
 */
public class TableAddNewAction extends DefaultTableAction
{
    private static final String ID = "TABLE_ADD_NEW_BUTTON";

    public TableAddNewAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        List<NamedElement> types = getTypes(table);
        // With one type it is used directly. Otherwise the user chooses in an input dialog with
        // the first type preselected; cancelling gives null, which ends the action without
        // changes. isEnabled keeps the list from being empty, which types.get(0) needs.
        NamedElement type = types.size() == 1 ? types.get(0)
                : (NamedElement) JOptionPane.showInputDialog(MDDialogParentProvider.getProvider().getDialogOwner(),
                        TablesResources.getString("SELECT_ELEMENT_TYPE"), TablesResources.getString(ID), JOptionPane.PLAIN_MESSAGE,
                        null, types.toArray(), types.get(0));
        Element owner = getOwner(table);
        // The element is created outside the session and gets its owner only inside it; if
        // creation gives null, nothing is added.
        Element element = type != null ? createElement(type) : null;
        if (element != null && owner != null)
        {
            TableAction.executeInSession(table, ID, () ->
            {
                // The owner is set first, so the element is in the model before its row is added.
                element.setOwner(owner);
                ((DiagramTableImpl) table).addRowsByElements(List.of(element));
            });
            // after the selection the quick filter keeps is put back
            TableUtils.invokeLater(table, () ->
            {
                editRow(table, element);
                TableUtils.updateStateForCommandBarActions(table);
            });
        }
    }

    /**
     * Selects the element's row, when shown, and starts editing its first editable cell.
     */
    private static void editRow(Table table, Element element)
    {
        MultiplePropertyTable view = table.getPropertyTable();
        // The loop stops when there is no view or after the last row. If the new row is not shown,
        // it is never found and nothing is selected.
        for (int row = 0; view != null && row < view.getRowCount(); row++)
        {
            DiagramTableRow shown = TableUtils.getRowByIndex(view, row);
            if (shown != null && shown.getElement() == element)
            {
                int index = row;
                // The first editable column from the left is chosen, and -1 means no cell of the
                // row is editable. For example, if columns 0 and 1 are read-only and column 2 is
                // editable, column 2 is selected and edited.
                int column = IntStream.range(0, view.getColumnCount()).filter(c -> view.isCellEditable(index, c)).findFirst().orElse(-1);
                // With no editable cell, the row is selected with an empty column list and editing
                // is not started.
                TableSelectionManager.setSelectedCells(view, List.of(row), column < 0 ? List.of() : List.of(column));
                view.scrollRowToVisible(row);
                if (column >= 0)
                {
                    TableUtils.startEditing(view, row, column);
                }
                return;
            }
        }
    }

    @Override
    public boolean isEnabled(Table table)
    {
        // Requires a DiagramTableImpl for the cast in actionPerformed, at least one named type,
        // and an owner; this also guarantees that types.get(0) in actionPerformed exists.
        return table instanceof DiagramTableImpl && !getTypes(table).isEmpty() && getOwner(table) != null;
    }

    private static List<NamedElement> getTypes(Table table)
    {
        // Types that are not a NamedElement are dropped, since createElement needs the type's name
        // or its stereotype.
        return TableTypesManager.getTableElementTypes(table).stream()
                .filter(NamedElement.class::isInstance)
                .map(NamedElement.class::cast)
                .collect(Collectors.toList());
    }

    @CheckForNull
    private static Element getOwner(Table table)
    {
        List<Element> scope = TableSaveLoadManager.getScope(table);
        // The first scope element is the owner; with no scope the diagram's owner is used, and
        // that may be null.
        return scope.isEmpty() ? table.getDiagramElement().getOwner() : scope.get(0);
    }

    @CheckForNull
    private static Element createElement(NamedElement type)
    {
        // A stereotype gives a new Class that carries it, and is handled before the name lookup
        // below.
        if (type instanceof Stereotype)
        {
            Class element = new Class();
            StereotypesHelper.addStereotype(element, (Stereotype) type);
            return element;
        }
        // The type's name is tried as a metaclass first, so a type named Class gives a new Class.
        // Only when no such metaclass exists does a classifier give an InstanceSpecification typed
        // by it.
        Element element = createMetaclassElement(type.getName());
        if (element == null && type instanceof Classifier)
        {
            InstanceSpecification instance = new InstanceSpecification();
            instance.getClassifier().add((Classifier) type);
            element = instance;
        }
        return element;
    }

    /**
     * @return a new element of the model metaclass of that name, or null when there is none
     */
    @CheckForNull
    private static Element createMetaclassElement(String metaclass)
    {
        try
        {
            // The name is resolved in Element's own package; for example, "Property" becomes that
            // package name followed by ".Property".
            java.lang.Class<?> type = java.lang.Class.forName(Element.class.getPackageName() + "." + metaclass);
            // A class found there that is not an Element gives null; otherwise its public
            // no-argument constructor makes the instance.
            return Element.class.isAssignableFrom(type) ? (Element) type.getConstructor().newInstance() : null;
        }
        catch (ReflectiveOperationException | RuntimeException e)
        {
            // Any reflective or runtime failure, such as no class of that name, an abstract class
            // or no public no-argument constructor, is reported as null, so the caller can fall
            // back to an instance.
            return null;
        }
    }
}
