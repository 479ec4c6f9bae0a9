// Stand-in for the host modelling tool's API: the message log of the main window.
package com.quadalin.magicdraw.core;

import org.apache.log4j.Logger;

public class GUILog
{
    private static final Logger LOG = Logger.getLogger("GUILog");

    public void showError(String message)
    {
        LOG.error(message);
    }

    public void showError(String message, Throwable error)
    {
        LOG.error(message, error);
    }
}
