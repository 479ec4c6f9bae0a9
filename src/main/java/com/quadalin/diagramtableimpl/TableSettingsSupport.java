/*
 * Answers whether a table type's settings are GenericTableSettings, which is the only test for
 * offering the table options. A null argument gives false.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.diagramtable.TableSettings;
import com.quadalin.generictable.GenericTableSettings;

/**
 * Tells which table types offer the table options (scope, element types, shown panels): the
 * generic table types, whose tables keep those options in their diagram.
 */
public final class TableSettingsSupport
{
    private TableSettingsSupport()
    {
    }

    public static boolean isSupported(TableSettings<?> settings)
    {
        return settings instanceof GenericTableSettings;
    }
}
