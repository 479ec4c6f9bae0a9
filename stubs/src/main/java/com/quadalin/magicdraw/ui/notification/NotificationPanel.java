// Stand-in for the host modelling tool's API: the panel that shows a notification; its links run their HRefRunnable.
package com.quadalin.magicdraw.ui.notification;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

public class NotificationPanel extends JPanel
{
    public NotificationPanel(Notification notification)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(notification.getSeverity() + ": " + notification.getTitle()));
        JEditorPane text = new JEditorPane("text/html", notification.getText());
        text.setEditable(false);
        text.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                notification.getLinks().stream().filter(link -> link.getHref().equals(e.getDescription()))
                        .forEach(Runnable::run);
            }
        });
        add(text, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (HRefRunnable link : notification.getLinks())
        {
            if (link.isVisible())
            {
                JButton button = new JButton(link.getName());
                button.addActionListener(e -> link.run());
                buttons.add(button);
            }
        }
        add(buttons, BorderLayout.SOUTH);
    }
}
