// Stand-in for the host modelling tool's API: helpers that fill the default categories of element context menus.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.magicdraw.ui.LocationInTool;
import com.quadalin.magicdraw.ui.browser.actions.SelectInActionsProvider;
import com.quadalin.magicdraw.uml.BaseElement;

public final class ActionsHelper
{
    private static final String TOP_POPUP = "TOP_POPUP";
    private static final String SELECT_IN = "SELECT_IN";
    private static final String TRACING = "TRACING";
    private static final String MODEL_PROPERTIES = "MODEL_PROPERTIES";

    private ActionsHelper()
    {
    }

    /**
     * Adds the default element categories that are missing: top, "Select in" (with the select-in
     * actions), tracing and model properties. The two flags of the host are not used here.
     */
    public static void fillDefaultElementCategories(ActionsManager manager, boolean first, boolean second)
    {
        getTopPopupCategory(manager);
        if (manager.getCategory(SELECT_IN) == null)
        {
            ActionsCategory selectIn = new MDActionsCategory(SELECT_IN, "Select in");
            selectIn.setNested(true);
            selectIn.setActions(SelectInActionsProvider.getInstance().getSelectInActions());
            manager.addCategory(selectIn);
        }
        getTracingCategory(manager);
        getModelPropertiesCategory(manager);
    }

    public static ActionsCategory getTopPopupCategory(ActionsManager manager)
    {
        ActionsCategory category = manager.getCategory(TOP_POPUP);
        if (category == null)
        {
            category = new MDActionsCategory(TOP_POPUP, "");
            manager.addCategory(0, category);
        }
        return category;
    }

    public static ActionsCategory getTracingCategory(ActionsManager manager)
    {
        return getOrAdd(manager, TRACING);
    }

    public static ActionsCategory getModelPropertiesCategory(ActionsManager manager)
    {
        return getOrAdd(manager, MODEL_PROPERTIES);
    }

    /**
     * The host adds its related-elements, refactor, tools and go-to menus here; the stand-in has
     * none of these tools, so nothing is added.
     */
    public static void appendRelatedRefactorToolsGotoActions(ActionsManager manager, boolean addSeparately,
            LocationInTool location, BaseElement[] elements)
    {
    }

    private static ActionsCategory getOrAdd(ActionsManager manager, String id)
    {
        ActionsCategory category = manager.getCategory(id);
        if (category == null)
        {
            category = new MDActionsCategory(id, "");
            manager.addCategory(category);
        }
        return category;
    }
}
