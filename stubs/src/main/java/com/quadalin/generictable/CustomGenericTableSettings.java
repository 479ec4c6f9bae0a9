// Stand-in for the host modelling tool's API (generic table plug-in): the settings of a table type the user defined in a descriptor.
package com.quadalin.generictable;

import com.quadalin.diagramtable.TableDiagramDescriptor;

public class CustomGenericTableSettings extends GenericTableSettings
{
    public CustomGenericTableSettings(TableDiagramDescriptor descriptor)
    {
        super(descriptor.getDiagramTypeId(), descriptor.getHumanName(), descriptor.getAbbreviation(), descriptor.getStereotypeName(),
                descriptor.getElementTypes(), descriptor.getColumnIds());
    }
}
