// Stand-in for the host modelling tool's API: collection helpers.
package com.quadalin.utils;

import java.util.Collection;

/**
 * Static helper; containsAny gives false when candidates is empty.
 */
public final class CollectionUtils
{
    private CollectionUtils()
    {
    }

    public static boolean containsAny(Collection<?> collection, Collection<?> candidates)
    {
        for (Object candidate : candidates)
        {
            if (collection.contains(candidate))
            {
                return true;
            }
        }
        return false;
    }
}
