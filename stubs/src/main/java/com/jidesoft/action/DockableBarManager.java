// Replacement for the JIDE Action Framework: the manager of a window's dockable bars (used as a type only).
package com.jidesoft.action;

/**
 * Empty in this stub, unlike JIDE's, which manages a window's dockable bars.
 */
public class DockableBarManager
{
}
