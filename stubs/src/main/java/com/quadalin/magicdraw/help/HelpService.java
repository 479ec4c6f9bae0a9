// Stand-in for the host modelling tool's API: the help viewer (here the topic is only logged).
package com.quadalin.magicdraw.help;

import com.quadalin.magicdraw.utils.MDLog;

public class HelpService
{
    private static final HelpService INSTANCE = new HelpService();

    public static HelpService getInstance()
    {
        return INSTANCE;
    }

    public void showHelp(String helpId)
    {
        MDLog.getGeneralLog().info("Help topic: " + helpId);
    }
}
