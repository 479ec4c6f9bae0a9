// Stand-in for the JDK's Windows look and feel, which other systems lack: jide-oss's StyledLabel tests for it while painting.
package com.sun.java.swing.plaf.windows;

public class WindowsLookAndFeel
{
    /**
     * Always false here, unlike the JDK's, which can return true.
     */
    public static boolean isMnemonicHidden()
    {
        return false;
    }
}
