/*
 * String keys that name the groups of the table toolbar, in a class that cannot be instantiated.
 */
package com.quadalin.diagramtable;

/**
 * Names of the table toolbar groups.
 */
public final class TablesConstants
{
    public static final String TABLE_TOOLBAR_GROUP_EDIT = "Edit";
    public static final String TABLE_TOOLBAR_GROUP_LAYOUT = "Layout";
    public static final String TABLE_TOOLBAR_GROUP_PUBLISH = "Publish";

    private TablesConstants()
    {
    }
}
