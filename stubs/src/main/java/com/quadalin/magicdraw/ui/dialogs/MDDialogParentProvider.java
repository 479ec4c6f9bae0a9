// Stand-in for the host modelling tool's API: gives the owner window for the tool's dialogs.
package com.quadalin.magicdraw.ui.dialogs;

import java.awt.Frame;
import java.util.Arrays;

import javax.annotation.CheckForNull;

public class MDDialogParentProvider
{
    private static final MDDialogParentProvider PROVIDER = new MDDialogParentProvider();

    public static MDDialogParentProvider getProvider()
    {
        return PROVIDER;
    }

    /** The first shown frame of the application; null when none is shown (or headless). */
    @CheckForNull
    public Frame getDialogOwner()
    {
        return Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).findFirst().orElse(null);
    }
}
