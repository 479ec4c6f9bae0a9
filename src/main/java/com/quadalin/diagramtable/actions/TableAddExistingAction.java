/*
 * Offers the user the elements of the table's project that pass the table's element filter and
 * have no row yet, and adds the chosen ones as rows. getCandidates first gathers the elements
 * already shown, then walks the primary model tree depth-first through collect. actionPerformed
 * shows an information message when nothing qualifies; otherwise it shows a list in an OK/Cancel
 * dialog, and after adding rows it refreshes the command bar actions.
 */
package com.quadalin.diagramtable.actions;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableElementFilterCache;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Lets the user pick model elements of the table's row element types that have no row yet, and
 * adds them to the table as rows.
 */
public class TableAddExistingAction extends DefaultTableAction
{
    private static final String ID = "TABLE_ADD_EXISTING_BUTTON";

    public TableAddExistingAction()
    {
        super(ID, TablesResources.getString(ID));
    }

    @Override
    public void actionPerformed(ActionEvent e, Table table)
    {
        Frame owner = MDDialogParentProvider.getProvider().getDialogOwner();
        List<Element> candidates = getCandidates(table);
        // An empty candidate list ends the action after the message, so the list dialog never
        // opens empty.
        if (candidates.isEmpty())
        {
            JOptionPane.showMessageDialog(owner, TablesResources.getString("NO_ELEMENTS_TO_ADD"), TablesResources.getString(ID),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        JList<Element> list = new JList<>(candidates.toArray(new Element[0]));
        // Rows are added only when OK is pressed with at least one item selected; cancelling,
        // closing, or pressing OK with nothing selected changes nothing.
        if (JOptionPane.showConfirmDialog(owner, new JScrollPane(list), TablesResources.getString(ID), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && !list.getSelectedValuesList().isEmpty())
        {
            ((DiagramTableImpl) table).addRowsByElements(list.getSelectedValuesList());
            // The command bar actions are refreshed after the rows change, so actions whose
            // enabled state depends on the rows update.
            TableUtils.updateStateForCommandBarActions(table);
        }
    }

    @Override
    public boolean isEnabled(Table table)
    {
        // Only a DiagramTableImpl can take rows by element, and the cast in actionPerformed relies
        // on this check.
        return table instanceof DiagramTableImpl;
    }

    /**
     * @return the elements of the table's project that the table accepts and does not show yet,
     * in model order
     */
    private static List<Element> getCandidates(Table table)
    {
        // The elements already shown are gathered into a set first, so the tree walk can reject
        // them with a hash lookup.
        Set<Element> shown = new HashSet<>();
        for (DiagramTableRow row : table.getAllRows())
        {
            shown.add(row.getElement());
        }
        Predicate<Element> accepted = TableElementFilterCache.getFilter(table);
        List<Element> candidates = new ArrayList<>();
        // Diagrams are excluded whatever the filter says. The walk visits a parent before its
        // owned elements, which gives the model order of the list.
        collect(Project.getProject(table.getDiagramElement()).getPrimaryModel(),
                element -> !(element instanceof Diagram) && !shown.contains(element) && accepted.test(element), candidates);
        return candidates;
    }

    private static void collect(Element element, Predicate<Element> filter, List<Element> result)
    {
        // An element that fails the filter is still descended into, so its owned elements can
        // qualify on their own.
        if (filter.test(element))
        {
            result.add(element);
        }
        element.getOwnedElement().forEach(owned -> collect(owned, filter, result));
    }
}
