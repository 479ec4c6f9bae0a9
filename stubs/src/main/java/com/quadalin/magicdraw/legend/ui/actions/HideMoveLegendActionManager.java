// Stand-in for the host modelling tool's API: gives the legend panel the hide, move-left and move-right actions of each shown legend.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class HideMoveLegendActionManager
{
    private List<Function<Class, NMAction>> actionProviders = List.of();

    // Sets up the providers of the per-legend actions; subclasses call it once their state is set.
    protected void initActionProviders()
    {
        actionProviders = List.of(this::getHideLegendAction, this::getMoveLeftAction, this::getMoveRightAction);
    }

    protected abstract List<Class> getDisplayedLegends();

    protected abstract NMAction getHideLegendAction(Class legend);

    protected abstract NMAction getMoveLeftAction(Class legend);

    protected abstract NMAction getMoveRightAction(Class legend);

    // The actions of a shown legend; none for a legend that is not shown.
    public List<NMAction> getActions(Class legend)
    {
        List<NMAction> actions = new ArrayList<>();
        if (getDisplayedLegends().contains(legend))
        {
            actionProviders.forEach(provider -> actions.add(provider.apply(legend)));
        }
        return actions;
    }
}
