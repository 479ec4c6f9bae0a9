// Stand-in for the host modelling tool's API: an ordered list of action categories, with lookup of actions by id.
package com.quadalin.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class ActionsManager
{
    @CheckForNull
    private final ActionsManager parent;
    private final List<ActionsCategory> categories = new ArrayList<>();

    public ActionsManager()
    {
        this(null);
    }

    /** Actions not found here are looked up in the parent, if any. */
    public ActionsManager(@CheckForNull ActionsManager parent)
    {
        this.parent = parent;
    }

    public void addCategory(@CheckForNull ActionsCategory category)
    {
        if (category != null)
        {
            categories.add(category);
        }
    }

    public void addCategory(int index, ActionsCategory category)
    {
        categories.add(index, category);
    }

    public void removeCategory(ActionsCategory category)
    {
        categories.remove(category);
    }

    public List<ActionsCategory> getCategories()
    {
        return categories;
    }

    @CheckForNull
    public ActionsCategory getCategory(String id)
    {
        return categories.stream().filter(c -> Objects.equals(id, c.getID())).findFirst().orElse(null);
    }

    /** The first action or category with the id, searched in order through all nesting levels. */
    @CheckForNull
    public NMAction getActionFor(String id)
    {
        for (NMAction action : getAllOrderedActions(true))
        {
            if (Objects.equals(id, action.getID()))
            {
                return action;
            }
        }
        return parent != null ? parent.getActionFor(id) : null;
    }

    /** All actions in menu order, recursively; categories themselves are listed only when asked. */
    public List<NMAction> getAllOrderedActions(boolean includeCategories)
    {
        List<NMAction> result = new ArrayList<>();
        categories.forEach(c -> collect(c, includeCategories, result));
        return result;
    }

    private static void collect(ActionsCategory category, boolean includeCategories, List<NMAction> result)
    {
        if (includeCategories)
        {
            result.add(category);
        }
        for (NMAction action : category.getActions())
        {
            if (action instanceof ActionsCategory)
            {
                collect((ActionsCategory) action, includeCategories, result);
            }
            else
            {
                result.add(action);
            }
        }
    }

    public void updateStateForAllActions()
    {
        getAllOrderedActions(true).forEach(NMAction::updateState);
    }

    /** A copy with its own categories; the actions in them are the same instances. */
    public ActionsManager makeCopy()
    {
        ActionsManager copy = new ActionsManager(parent);
        categories.forEach(c -> copy.categories.add(c.copy()));
        return copy;
    }
}
