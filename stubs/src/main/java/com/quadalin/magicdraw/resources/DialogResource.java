// Stand-in for the host modelling tool's API: dialog texts by key (the key in words here).
package com.quadalin.magicdraw.resources;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public final class DialogResource
{
    private DialogResource()
    {
    }

    public static String getString(String key)
    {
        return toWords(key);
    }

    /** The text with the arguments after it. */
    public static String getString(String key, Object[] args)
    {
        return Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" ", toWords(key) + " ", ""));
    }

    /** "RESET_FILTER" gives "Reset filter". */
    static String toWords(String key)
    {
        String words = key.replace('_', ' ').toLowerCase(Locale.ROOT);
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
