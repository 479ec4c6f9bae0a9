// Stand-in for the host modelling tool's API: the command that groups one session's changes.
package com.quadalin.magicdraw.commands;

public class MacroCommand
{
    private final String name;

    public MacroCommand(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
