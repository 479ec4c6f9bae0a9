// Stand-in for the host modelling tool's API: turns action managers into Swing menus.
package com.quadalin.magicdraw.actions;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.actions.NMStateAction;

import java.awt.Component;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuListener;

public final class MenuCreatorFactory
{
    private static final MenuCreator CREATOR = new MenuCreator();

    private MenuCreatorFactory()
    {
    }

    public static MenuCreator getMenuCreator()
    {
        return CREATOR;
    }

    /**
     * Categories become groups separated by separators; nested categories become submenus; state
     * actions become check boxes, or radio items when grouped.
     */
    public static class MenuCreator
    {
        /** Null when the manager gives no menu item at all. */
        @CheckForNull
        public JPopupMenu createPopupMenu(ActionsManager manager)
        {
            JPopupMenu popup = new JPopupMenu();
            appendItems(popup, List.copyOf(manager.getCategories()));
            return popup.getComponentCount() > 0 ? popup : null;
        }

        public void appendMenuItems(JMenu menu, ActionsManager manager)
        {
            appendItems(menu, List.copyOf(manager.getCategories()));
        }

        private void appendItems(JComponent menu, List<? extends NMAction> actions)
        {
            // grouped state actions of one level are mutually exclusive
            ButtonGroup group = new ButtonGroup();
            for (NMAction action : actions)
            {
                if (action instanceof ActionsCategory && !((ActionsCategory) action).isNested())
                {
                    addSeparator(menu);
                    appendItems(menu, ((ActionsCategory) action).getActions());
                    addSeparator(menu);
                }
                else
                {
                    JMenuItem item = createItem(action);
                    if (item instanceof JRadioButtonMenuItem)
                    {
                        group.add(item);
                    }
                    menu.add(item);
                }
            }
            // no separator at the end
            int count = itemCount(menu);
            if (count > 0 && item(menu, count - 1) instanceof JPopupMenu.Separator)
            {
                remove(menu, count - 1);
            }
        }

        private JMenuItem createItem(NMAction action)
        {
            if (action instanceof ActionsCategory)
            {
                JMenu submenu = new JMenu(action);
                if (action instanceof MenuListener)
                {
                    submenu.addMenuListener((MenuListener) action);
                }
                appendItems(submenu, ((ActionsCategory) action).getActions());
                return submenu;
            }
            if (action instanceof NMStateAction)
            {
                return ((NMStateAction) action).isGrouped() ? new JRadioButtonMenuItem(action) : new JCheckBoxMenuItem(action);
            }
            return new JMenuItem(action);
        }

        /** Adds a separator unless the menu is empty or already ends with one. */
        private static void addSeparator(JComponent menu)
        {
            int count = itemCount(menu);
            if (count > 0 && !(item(menu, count - 1) instanceof JPopupMenu.Separator))
            {
                menu.add(new JPopupMenu.Separator());
            }
        }

        private static int itemCount(JComponent menu)
        {
            return menu instanceof JMenu ? ((JMenu) menu).getMenuComponentCount() : menu.getComponentCount();
        }

        private static Component item(JComponent menu, int index)
        {
            return menu instanceof JMenu ? ((JMenu) menu).getMenuComponent(index) : menu.getComponent(index);
        }

        private static void remove(JComponent menu, int index)
        {
            if (menu instanceof JMenu)
            {
                ((JMenu) menu).remove(index);
            }
            else
            {
                menu.remove(index);
            }
        }
    }
}
