// Stand-in for the host modelling tool's API (generic table plug-in): the check box that shows icons in column headers (the table's "showColumnIcons").
package com.quadalin.generictable.actions;

public class ShowColumnIcons extends ShowDetailedColumnName
{
    public ShowColumnIcons()
    {
        super("SHOW_COLUMN_ICONS", "Show Column Icons", "showColumnIcons");
    }
}
