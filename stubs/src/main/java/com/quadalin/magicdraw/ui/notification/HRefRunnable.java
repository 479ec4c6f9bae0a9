// Stand-in for the host modelling tool's API: a link of a notification that runs code when clicked.
package com.quadalin.magicdraw.ui.notification;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class HRefRunnable implements Runnable
{
    private static final AtomicInteger NEXT = new AtomicInteger();

    private final String name;
    private final String href = "run" + NEXT.incrementAndGet();
    private boolean visible = true;

    /** The flag's meaning is not shown by the module; the stand-in does not use it. */
    public HRefRunnable(String name, boolean flag)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    String getHref()
    {
        return href;
    }

    /** An invisible link is not listed under the text; it runs only from its href inside the text. */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /** The HTML anchor to put into a notification's text. */
    public String getHrefLink()
    {
        return "<a href=\"" + href + "\">" + name + "</a>";
    }
}
