// Stand-in for the host modelling tool's API: the severity of a notification.
package com.quadalin.magicdraw.ui.notification;

public enum NotificationSeverity
{
    INFO
}
