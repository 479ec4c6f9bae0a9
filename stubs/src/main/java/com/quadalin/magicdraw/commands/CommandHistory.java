// Stand-in for the host modelling tool's API: a project's command history (no undo here).
package com.quadalin.magicdraw.commands;

public class CommandHistory
{
    private MacroCommand current;

    /** The command of the open session, or null outside sessions. */
    public MacroCommand getCommandForAppending()
    {
        return current;
    }

    public void setCommandForAppending(MacroCommand command)
    {
        current = command;
    }

    /** There is no undo, so never. */
    public boolean isUndoingOrRedoing()
    {
        return false;
    }
}
