// Stand-in for the host modelling tool's API: a hyperlink, its address with an optional text.
package com.quadalin.magicdraw.hyperlinks;

import javax.annotation.CheckForNull;

public class Hyperlink
{
    @CheckForNull
    private final String text;
    private final String url;

    public Hyperlink(@CheckForNull String text, String url)
    {
        this.text = text;
        this.url = url;
    }

    @Override
    public String toString()
    {
        return text != null ? text : url;
    }
}
