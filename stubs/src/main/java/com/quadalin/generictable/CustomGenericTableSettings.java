// Stand-in for the host modelling tool's API (generic table plug-in): the settings of a table type the user defined in a descriptor.
package com.quadalin.generictable;

import com.quadalin.diagramtable.TableDiagramDescriptor;

import java.util.List;

import javax.annotation.CheckForNull;

public class CustomGenericTableSettings extends GenericTableSettings
{
    @CheckForNull
    private final List<String[]> reportsData;

    public CustomGenericTableSettings(TableDiagramDescriptor descriptor)
    {
        super(descriptor.getDiagramTypeId(), descriptor.getHumanName(), descriptor.getAbbreviation(), descriptor.getStereotypeName(),
                descriptor.getElementTypes(), descriptor.getColumnIds());
        reportsData = descriptor.getReports().isEmpty() ? null : List.copyOf(descriptor.getReports());
    }

    // The reports of the descriptor, or null when it gives none.
    @CheckForNull
    @Override
    public List<String[]> getReportsData()
    {
        return reportsData;
    }
}
