// Stand-in for the host modelling tool's API: runs after a paste, to fix up what the copies hold.
package com.quadalin.magicdraw.copypaste;

public interface PasteAddon
{
    void run(CopyPasteManager copyPasteManager);
}
