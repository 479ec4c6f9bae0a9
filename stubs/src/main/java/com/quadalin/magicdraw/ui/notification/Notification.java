// Stand-in for the host modelling tool's API: a notification with a title, an HTML text and runnable links.
package com.quadalin.magicdraw.ui.notification;

import java.util.List;

public class Notification
{
    private final String id;
    private final String title;
    private final String text;
    private final List<HRefRunnable> links;
    private NotificationSeverity severity = NotificationSeverity.INFO;
    private Context context = Context.PROJECT;

    public Notification(String id, String title, String text, HRefRunnable... links)
    {
        this.id = id;
        this.title = title;
        this.text = text;
        this.links = List.of(links);
    }

    public String getTitle()
    {
        return title;
    }

    public String getText()
    {
        return text;
    }

    public List<HRefRunnable> getLinks()
    {
        return links;
    }

    public NotificationSeverity getSeverity()
    {
        return severity;
    }

    public void setSeverity(NotificationSeverity severity)
    {
        this.severity = severity;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /** What the notification belongs to. */
    public enum Context
    {
        PROJECT
    }
}
