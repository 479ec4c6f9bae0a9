// Stand-in for the host modelling tool's API: keeps the shown notifications and shows each in a small window.
package com.quadalin.magicdraw.ui.notification;

import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class NotificationManager
{
    private static final NotificationManager INSTANCE = new NotificationManager();

    private final List<Notification> notifications = new CopyOnWriteArrayList<>();

    public static NotificationManager getInstance()
    {
        return INSTANCE;
    }

    /** Keeps the notification; shows it in a non-modal window unless headless. */
    public void showNotification(Notification notification)
    {
        notifications.add(notification);
        if (!GraphicsEnvironment.isHeadless())
        {
            JDialog dialog = new JDialog(MDDialogParentProvider.getProvider().getDialogOwner(), notification.getTitle());
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.getContentPane().add(new NotificationPanel(notification));
            dialog.pack();
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        }
    }

    /** The notifications shown so far, oldest first. */
    public List<Notification> getNotifications()
    {
        return List.copyOf(notifications);
    }
}
