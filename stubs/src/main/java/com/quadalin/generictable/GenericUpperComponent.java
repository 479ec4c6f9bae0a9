// Stand-in for the host modelling tool's API (generic table plug-in): the panel above a table showing its scope, row element types and filters.
package com.quadalin.generictable;

import com.jidesoft.grid.QuickTableFilterField;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUpperComponent;
import com.quadalin.diagramtable.filtering.DiagramTableFilter;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTablePanel;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericUpperComponent extends TableUpperComponent
{
    private final JTextField scopeField = new JTextField();
    private final JTextField typesField = new JTextField();
    private final JTextField filterField = new JTextField();
    private final JPanel scopePanel = row("Scope:", scopeField);
    private final JPanel typesPanel = row("Element Type:", typesField);
    private final JPanel filterPanel = row("Filter:", filterField);
    private final Map<String, JTextField> fields = new HashMap<>();
    @CheckForNull
    private QuickTableFilterField quickFilter;

    public GenericUpperComponent(Table table)
    {
        super(table);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(scopePanel);
        add(typesPanel);
        add(filterPanel);
        Diagram diagram = table.getDiagramElement();
        setShowScopePanel(table.getSettings().isShowScope(diagram));
        setShowElementTypePanel(table.getSettings().isShowElementType(diagram));
        setShowFilterPanel(table.getSettings().isShowFilter(diagram));
        // below the filter row, a field per column filter of the type: Enter gives the typed text to the filter of that name
        // that the table's panel installed
        List<DiagramTableFilter> filters = table.getSettings().getFilters();
        JPanel filterFields = new JPanel(new GridLayout(0, 1));
        for (DiagramTableFilter filter : filters == null ? List.<DiagramTableFilter>of() : filters)
        {
            JTextField field = new JTextField();
            field.addActionListener(e -> installedFilters(table).stream().filter(f -> f.getName().equals(filter.getName()))
                    .forEach(f -> f.setFilterData(field.getText())));
            fields.put(filter.getName(), field);
            filterFields.add(row(filter.getName() + ":", field));
            field.setEditable(true);
        }
        filterPanel.add(filterFields, BorderLayout.SOUTH);
        // each build of the table's view installs new filters: the fields show their text and follow their changes
        if (table instanceof DiagramTableImpl)
        {
            ((DiagramTableImpl) table).addPropertyChangeListener(e -> {
                if ("CreateTable".equals(e.getPropertyName()) || "columnsChanged".equals(e.getPropertyName()))
                {
                    for (DiagramTableFilter filter : installedFilters(table))
                    {
                        JTextField field = fields.get(filter.getName());
                        field.setText(filter.getCurrentFilterData());
                        filter.addFilterListener(changed -> field.setText(filter.getCurrentFilterData()));
                    }
                }
            });
        }
        // the filter row holds the table's quick filter field, when the table has one
        quickFilter = table instanceof DiagramTableImpl ? ((DiagramTableImpl) table).getFilterField() : null;
        if (quickFilter != null)
        {
            filterPanel.remove(filterField);
            filterPanel.add(quickFilter, BorderLayout.CENTER);
        }
    }

    // The quick filter only chooses the rows shown, so it stays usable when the table cannot be changed.
    @Override
    public void updateState()
    {
        super.updateState();
        if (quickFilter != null)
        {
            enable(quickFilter);
        }
    }

    private static void enable(Component component)
    {
        component.setEnabled(true);
        if (component instanceof Container)
        {
            for (Component part : ((Container) component).getComponents())
            {
                enable(part);
            }
        }
    }

    private static List<DiagramTableFilter> installedFilters(Table table)
    {
        DiagramTablePanel panel = table instanceof DiagramTableImpl ? ((DiagramTableImpl) table).getComponent() : null;
        List<DiagramTableFilter> filters = panel == null ? null : panel.getFilters();
        return filters == null ? List.of() : filters;
    }

    private static JPanel row(String label, JTextField field)
    {
        JPanel row = new JPanel(new BorderLayout(4, 0));
        field.setEditable(false);
        row.add(new JLabel(label), BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        return row;
    }

    public void updateRowElementScopeField(Table table, Collection<? extends Element> scope)
    {
        scopeField.setText(names(scope));
    }

    public void updateRowElementTypesField(Table table, Collection<? extends Element> types)
    {
        typesField.setText(names(types));
    }

    public void setShowScopePanel(boolean show)
    {
        scopePanel.setVisible(show);
    }

    public void setShowElementTypePanel(boolean show)
    {
        typesPanel.setVisible(show);
    }

    public void setShowFilterPanel(boolean show)
    {
        filterPanel.setVisible(show);
    }

    private static String names(Collection<? extends Element> elements)
    {
        return elements.stream().map(Element::getHumanName).collect(Collectors.joining(", "));
    }
}
