// Stand-in for the host modelling tool's API: the tool's named log4j loggers.
package com.quadalin.magicdraw.utils;

import org.apache.log4j.Logger;

public final class MDLog
{
    private MDLog()
    {
    }

    public static Logger getLogger(String name)
    {
        return Logger.getLogger(name);
    }

    public static Logger getGUILog()
    {
        return Logger.getLogger("GUI");
    }

    public static Logger getGeneralLog()
    {
        return Logger.getLogger("GENERAL");
    }
}
