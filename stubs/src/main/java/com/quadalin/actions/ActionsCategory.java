// Stand-in for the host modelling tool's API: an ordered group of actions (itself an action, so categories nest).
package com.quadalin.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.Icon;

public class ActionsCategory extends NMAction
{
    private List<NMAction> actions = new ArrayList<>();
    private boolean nested;

    public ActionsCategory()
    {
        this(null, null);
    }

    public ActionsCategory(@CheckForNull String id, @CheckForNull String name)
    {
        super(id, name, null);
    }

    /** Null actions (an optional action that is missing) are skipped. */
    public void addAction(@CheckForNull NMAction action)
    {
        if (action != null)
        {
            actions.add(action);
        }
    }

    public void addActions(List<? extends NMAction> newActions)
    {
        newActions.forEach(this::addAction);
    }

    public void setActions(List<? extends NMAction> newActions)
    {
        actions.clear();
        addActions(newActions);
    }

    public List<NMAction> getActions()
    {
        return actions;
    }

    public boolean isEmpty()
    {
        return actions.isEmpty();
    }

    /** A nested category is shown as a submenu; otherwise its actions are shown in place. */
    public void setNested(boolean nested)
    {
        this.nested = nested;
    }

    public boolean isNested()
    {
        return nested;
    }

    public void setIcon(@CheckForNull Icon icon)
    {
        setSmallIcon(icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Adds the actions to the category, at most max per level; the rest go into a sub-category
     * named by label (nested as given), and so on.
     */
    public static void breakActions(ActionsCategory category, List<? extends NMAction> actions, int max, String label,
            boolean nested)
    {
        ActionsCategory target = category;
        int count = 0;
        for (NMAction action : actions)
        {
            if (count == max)
            {
                ActionsCategory more = new ActionsCategory(null, label);
                more.setNested(nested);
                target.addAction(more);
                target = more;
                count = 0;
            }
            target.addAction(action);
            count++;
        }
    }

    /** A copy of the same class with its own action list; nested categories are copied too, actions are shared. */
    ActionsCategory copy()
    {
        try
        {
            ActionsCategory copy = (ActionsCategory) clone();
            // the clone would otherwise share the original's listeners
            copy.changeSupport = null;
            copy.actions = new ArrayList<>();
            actions.forEach(a -> copy.actions.add(a instanceof ActionsCategory ? ((ActionsCategory) a).copy() : a));
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
