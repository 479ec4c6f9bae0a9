// Stand-in for the host modelling tool's API: a property table column showing, in each row, the row element's property of the column id.
package com.quadalin.magicdraw.properties.ui.jideui;

import com.jidesoft.grid.Property;

public class PropertyColumn extends JIDEPropertyTableColumn
{
    private final String id;
    private final String name;

    public PropertyColumn(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The header text of the column.
     */
    public String getColumnName()
    {
        return name;
    }

    @Override
    public Object getValue(Property row)
    {
        return row instanceof MultipleProperty ? ((MultipleProperty) row).getPropertyValue(id) : null;
    }

    @Override
    public void setValue(Property row, Object value)
    {
        if (row instanceof MultipleProperty)
        {
            ((MultipleProperty) row).setPropertyValue(id, rawValue(value));
        }
    }
}
