// Stand-in for the host modelling tool's API: edit permissions of elements (every element's own editable flag here).
package com.quadalin.magicdraw.uml.permissions;

public class ElementPermissionsManager
{
    private static final ElementPermissionsManager INSTANCE = new ElementPermissionsManager();
    public static ElementPermissionsManager getElementPermissionsManager()
    {
        return INSTANCE;
    }

    /** Caching of permission answers while many cells are painted; nothing is cached here. */
    public void setUseCache(boolean useCache)
    {
    }
}
