// Stand-in for the host modelling tool's API (generic table plug-in): the settings of a table type the user defined in a descriptor.
package com.quadalin.generictable;

import com.quadalin.diagramtable.TableDiagramDescriptor;
import com.quadalin.diagramtable.filtering.DiagramTableFilter;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

public class CustomGenericTableSettings extends GenericTableSettings
{
    @CheckForNull
    private final List<String[]> reportsData;
    private final TableDiagramDescriptor descriptor;

    public CustomGenericTableSettings(TableDiagramDescriptor descriptor)
    {
        super(descriptor.getDiagramTypeId(), descriptor.getHumanName(), descriptor.getAbbreviation(), descriptor.getStereotypeName(),
                descriptor.getElementTypes(), descriptor.getColumnIds());
        reportsData = descriptor.getReports().isEmpty() ? null : List.copyOf(descriptor.getReports());
        this.descriptor = descriptor;
    }

    // The reports of the descriptor, or null when it gives none.
    @CheckForNull
    @Override
    public List<String[]> getReportsData()
    {
        return reportsData;
    }

    // New filters on each call, one per column the descriptor lists under filters, on the column's place among the type's
    // columns: each table's panel installs its own.
    @Override
    public List<DiagramTableFilter> getFilters()
    {
        return descriptor.getFilterIds().stream().map(id -> new DiagramTableFilter(id, descriptor.getColumnIds().indexOf(id)))
                .collect(Collectors.toList());
    }
}
