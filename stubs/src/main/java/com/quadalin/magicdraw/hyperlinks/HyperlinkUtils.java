// Stand-in for the host modelling tool's API: makes hyperlinks.
package com.quadalin.magicdraw.hyperlinks;

import javax.annotation.CheckForNull;

public final class HyperlinkUtils
{
    private HyperlinkUtils()
    {
    }

    public static Hyperlink createHyperlink(@CheckForNull String text, String url)
    {
        return new Hyperlink(text, url.trim());
    }
}
