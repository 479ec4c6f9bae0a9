// Stand-in for the host modelling tool's API: a component with a guide text below it that the user can hide and show again.
package com.quadalin.magicdraw.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class GuideSplitPane extends JSplitPane
{
    private final JTextArea text = new JTextArea();
    private final JButton toggle = new JButton();
    private final String showLabel;
    private final String hideLabel;
    private boolean expanded;

    public GuideSplitPane(Component top, String guideText, String showLabel, String hideLabel, boolean expanded)
    {
        super(VERTICAL_SPLIT, top, null);
        this.showLabel = showLabel;
        this.hideLabel = hideLabel;
        text.setText(guideText);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        toggle.setBorderPainted(false);
        toggle.setContentAreaFilled(false);
        toggle.addActionListener(e -> setExpanded(!this.expanded, true));
        JPanel guide = new JPanel(new BorderLayout());
        guide.add(toggle, BorderLayout.NORTH);
        guide.add(text, BorderLayout.CENTER);
        setBottomComponent(guide);
        setResizeWeight(1.0);
        setExpanded(expanded, false);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setDescriptionText(String guideText)
    {
        text.setText(guideText);
    }

    // Called after the user hid the guide.
    protected void onSuppress()
    {
    }

    // Called after the user showed the guide again.
    protected void onExpand()
    {
    }

    private void setExpanded(boolean expanded, boolean byUser)
    {
        this.expanded = expanded;
        text.setVisible(expanded);
        toggle.setText(expanded ? hideLabel : showLabel);
        resetToPreferredSizes();
        revalidate();
        if (byUser)
        {
            if (expanded)
            {
                onExpand();
            }
            else
            {
                onSuppress();
            }
        }
    }
}
