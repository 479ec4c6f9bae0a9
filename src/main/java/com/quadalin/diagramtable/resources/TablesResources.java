/*
 * Looks up the table module's texts in one resource bundle, returning the key itself when a text
 * is missing. It also fills MessageFormat placeholders with arguments, showing null arguments as
 * empty text.
 */
package com.quadalin.diagramtable.resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the table module, from the bundle com/quadalin/diagramtable/resources/TablesResources.
 */
public final class TablesResources
{
    /**
     * Loaded once when the class is first used; if the bundle is missing the class fails to
     * initialise.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.quadalin.diagramtable.resources.TablesResources");

    private TablesResources()
    {
    }

    /**
     * @return the text of the key, or the key itself when the bundle has none
     */
    public static String getString(String key)
    {
        try
        {
            return BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // Returning the key keeps the UI working and shows which key has no text.
            return key;
        }
    }

    /**
     * @return the text of the key with {0}, {1}... replaced by the arguments (null ones by nothing)
     */
    public static String getStringFor(String key, Object... args)
    {
        // Null arguments become "" because MessageFormat would print "null"; for example the
        // pattern "{0}-{1}" with "a" and null gives "a-".
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++)
        {
            values[i] = args[i] != null ? args[i] : "";
        }
        return MessageFormat.format(getString(key), values);
    }
}
