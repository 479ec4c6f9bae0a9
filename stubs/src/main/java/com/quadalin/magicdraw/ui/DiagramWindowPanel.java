// Stand-in for the host modelling tool's API: the panel of a diagram window: command bar, draw area holding the content panel, marker area, zoom, shortcuts and focus handling.
package com.quadalin.magicdraw.ui;

import com.jidesoft.action.DockableBarManager;
import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMAction;
import com.quadalin.actions.NMStateAction;
import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;
import com.quadalin.magicdraw.actions.ActionsProvider;
import com.quadalin.magicdraw.actions.MenuCreatorFactory;
import com.quadalin.magicdraw.ui.notification.NotificationPanel;
import com.quadalin.magicdraw.ui.zoom.Zoom;
import com.quadalin.magicdraw.ui.zoom.b;
import com.quadalin.magicdraw.uml.actions.MultipleModelElementAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public abstract class DiagramWindowPanel extends JPanel
{
    private final boolean commandBar;
    private final Zoom zoom;
    private final am scrollHandler;
    private final DrawArea drawArea;
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final JPanel drawAreaTopPanel = new JPanel(new BorderLayout());
    @CheckForNull
    private final DiagramMarkerArea markerArea;
    private DiagramPresentationElement diagram;
    @CheckForNull
    private ActionsManager shortcutsActions;
    @CheckForNull
    private ActionsManager commandBarActions;
    @CheckForNull
    private SelectionProvider.Selection selection;
    private boolean disposed;

    // commandBar: a window shown to the user, with a command bar and the other actions; dockableBars: follow the
    // configuration of the window's dockable bars
    protected DiagramWindowPanel(DiagramPresentationElement diagram, boolean commandBar, boolean dockableBars)
    {
        super(new BorderLayout());
        this.commandBar = commandBar;
        zoom = createZoom();
        scrollHandler = createScrollHandler(zoom);
        drawArea = createDrawArea();
        drawArea.getCanvas().add(contentPanel, BorderLayout.CENTER);
        JPanel center = new JPanel(new BorderLayout());
        center.add(drawAreaTopPanel, BorderLayout.NORTH);
        center.add(drawArea, BorderLayout.CENTER);
        add(center, BorderLayout.CENTER);
        markerArea = createMarkerArea();
        if (markerArea != null)
        {
            add(markerArea, BorderLayout.EAST);
        }
        setDiagramView(diagram);
        if (commandBar)
        {
            add(createCommandBar(), BorderLayout.NORTH);
        }
        if (dockableBars)
        {
            DockableBarManager manager = new DockableBarManager();
            createDockableBarChangeListener(manager).configurationChanged(manager);
        }
        JComponent zoomed = zoom.getZoomComponent();
        if (zoomed != null)
        {
            zoomed.addMouseWheelListener(scrollHandler);
        }
        // the host's zoom keys: Ctrl with "+" zooms in, with "-" out, Ctrl+W fits the diagram into the window
        bindZoomKey(KeyEvent.VK_ADD, "ZOOM_IN", zoom::zoomIn);
        bindZoomKey(KeyEvent.VK_EQUALS, "ZOOM_IN", zoom::zoomIn);
        bindZoomKey(KeyEvent.VK_SUBTRACT, "ZOOM_OUT", zoom::zoomOut);
        bindZoomKey(KeyEvent.VK_MINUS, "ZOOM_OUT", zoom::zoomOut);
        bindZoomKey(KeyEvent.VK_W, "FIT_IN_WINDOW", () -> zoom.fitToWindow(true));
        setFocusable(true);
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Passed on later, and only if no component of the panel asked for the focus meanwhile
                // (as a table does when its cell editor, the focus owner, is removed).
                SwingUtilities.invokeLater(() ->
                {
                    JComponent focusable = getFocusableComponent();
                    if (isFocusOwner() && focusable != null && focusable != DiagramWindowPanel.this)
                    {
                        focusable.requestFocusInWindow();
                    }
                });
            }
        });
    }

    private void bindZoomKey(int keyCode, String name, Runnable zooming)
    {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK), name);
        getActionMap().put(name, new AbstractAction(name)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                zooming.run();
            }
        });
    }

    // The open window panel of the diagram, or null.
    @CheckForNull
    public static DiagramWindowPanel getPanel(DiagramPresentationElement diagram)
    {
        DiagramWindow window = diagram.getProject().getProjectDiagramWindowsManager().getWindow(diagram);
        return window == null ? null : window.getPanel();
    }

    protected abstract Zoom createZoom();

    protected am createScrollHandler(Zoom zoom)
    {
        return new b(zoom);
    }

    @CheckForNull
    protected DiagramMarkerArea createMarkerArea()
    {
        return null;
    }

    public DrawArea createDrawArea()
    {
        return new DrawArea(new DiagramCanvas());
    }

    DrawArea getDrawArea()
    {
        return drawArea;
    }

    public void setDiagramView(DiagramPresentationElement diagram)
    {
        this.diagram = diagram;
    }

    public DiagramPresentationElement getDiagramPresentationElement()
    {
        return diagram;
    }

    private String getDiagramType()
    {
        return diagram.getDiagramType().getType();
    }

    public Zoom getZoom()
    {
        return zoom;
    }

    @CheckForNull
    public DiagramMarkerArea getMarkerArea()
    {
        return markerArea;
    }

    public JPanel getContentPanel()
    {
        return contentPanel;
    }

    public JPanel getDrawAreaTopPanel()
    {
        return drawAreaTopPanel;
    }

    // The window shows no notifications of its own.
    @CheckForNull
    public NotificationPanel getNotificationPanel()
    {
        return null;
    }

    @CheckForNull
    public JComponent getFocusableComponent()
    {
        return contentPanel;
    }

    protected boolean isCreateOtherActions()
    {
        return commandBar;
    }

    protected ActionsManager createCommandBarActions()
    {
        ActionsManager manager = ActionsProvider.getInstance().getDiagramCommandBarActions(getDiagramType());
        ActionsConfiguratorsManager.getInstance().configureDiagramToolbarAM(getDiagramType(), manager);
        return manager;
    }

    protected boolean isShowTextInCommandBarButtons()
    {
        return false;
    }

    protected boolean isShowTextInCommandBarSplitButtons()
    {
        return true;
    }

    // The key the layout of the command bar is kept under.
    @CheckForNull
    protected String getSecondaryCommandBarLayoutKey(boolean move)
    {
        return getDiagramType();
    }

    private JToolBar createCommandBar()
    {
        ActionsManager manager = createCommandBarActions();
        commandBarActions = manager;
        manager.updateStateForAllActions();
        setDiagramAndProviderForActions(manager.getAllOrderedActions(false), createModelElementProvider(), LocationInTool.diagram, false);
        JToolBar bar = new JToolBar(getSecondaryCommandBarLayoutKey(false));
        bar.setFloatable(false);
        for (ActionsCategory category : manager.getCategories())
        {
            if (bar.getComponentCount() > 0)
            {
                bar.addSeparator();
            }
            if (category.isNested())
            {
                bar.add(createButton(category));
            }
            else
            {
                category.getActions().forEach(action -> bar.add(createButton(action)));
            }
        }
        return bar;
    }

    // Recomputes the enabled state of the command bar's actions (after the selection or a key changed things).
    public void updateCommandBarActionsState()
    {
        if (commandBarActions != null)
        {
            commandBarActions.updateStateForAllActions();
        }
    }

    // A category becomes a drop-down button of its actions (made into a menu when pressed), a state action a toggle button.
    private AbstractButton createButton(NMAction action)
    {
        AbstractButton button;
        if (action instanceof ActionsCategory)
        {
            JButton dropDown = new JButton(action);
            dropDown.addActionListener(e ->
            {
                if (action instanceof MenuListener)
                {
                    // a menu action fills its menu when the menu opens
                    JMenu opened = new JMenu(action);
                    ((MenuListener) action).menuSelected(new MenuEvent(opened));
                    opened.getPopupMenu().show(dropDown, 0, dropDown.getHeight());
                    return;
                }
                ActionsCategory items = new ActionsCategory();
                items.setActions(((ActionsCategory) action).getActions());
                ActionsManager menuActions = new ActionsManager();
                menuActions.addCategory(items);
                JPopupMenu menu = MenuCreatorFactory.getMenuCreator().createPopupMenu(menuActions);
                if (menu != null)
                {
                    menu.show(dropDown, 0, dropDown.getHeight());
                }
            });
            dropDown.setHideActionText(!isShowTextInCommandBarSplitButtons() && dropDown.getIcon() != null);
            return dropDown;
        }
        button = action instanceof NMStateAction ? new JToggleButton(action) : new JButton(action);
        button.setHideActionText(!isShowTextInCommandBarButtons() && button.getIcon() != null);
        button.setFocusable(false);
        return button;
    }

    protected DiagramDockableBarChangeListener createDockableBarChangeListener(DockableBarManager manager)
    {
        return new DiagramDockableBarChangeListener(manager);
    }

    // Gives the actions the elements the provider selects.
    protected void setDiagramAndProviderForActions(Collection<NMAction> actions, ElementSelectionProvider provider,
                                                   @CheckForNull LocationInTool location, boolean removeChecked)
    {
        for (NMAction action : actions)
        {
            if (action instanceof MultipleModelElementAction)
            {
                ((MultipleModelElementAction) action).setElementsProvider(provider);
            }
        }
    }

    protected ActionsManager copyManager(ActionsManager manager, boolean withShortcuts, boolean withDisabled)
    {
        return manager.makeCopy();
    }

    public ActionsManager getDiagramContextActions(PresentationElement[] selected, PresentationElement clicked)
    {
        return ActionsProvider.getInstance().getDiagramContextActions(getDiagramType(), diagram, selected, clicked);
    }

    @CheckForNull
    protected SelectionProvider.Selection getSelection()
    {
        return selection;
    }

    // Takes the window's new selection and tells the "selection" property listeners.
    public void setSelection(@CheckForNull SelectionProvider.Selection selection)
    {
        SelectionProvider.Selection old = this.selection;
        this.selection = selection;
        firePropertyChange("selection", old, selection);
    }

    // The selected elements, or the diagram when nothing is selected.
    protected DiagramViewModelElementProvider createModelElementProvider()
    {
        return new DiagramViewModelElementProvider()
        {
            @Override
            public Element getElement()
            {
                return getElements().get(0);
            }

            @Override
            public List<Element> getElements()
            {
                SelectionProvider.Selection selection = getSelection();
                List<Element> elements = new ArrayList<>(selection == null ? List.of() : selection.getElements());
                if (elements.isEmpty())
                {
                    elements.add(diagram.getDiagram());
                }
                return elements;
            }
        };
    }

    protected ActionsManager createShortcutsActions()
    {
        return ActionsProvider.getInstance().getDiagramShortcutActions(getDiagramType());
    }

    // Binds the shortcuts of the window's command bar actions and of its shortcut actions on the component.
    public void registerShortcutActions(JComponent component)
    {
        if (shortcutsActions == null)
        {
            shortcutsActions = createShortcutsActions();
            setDiagramAndProviderForActions(shortcutsActions.getAllOrderedActions(false), createModelElementProvider(), LocationInTool.diagram, false);
        }
        for (NMAction action : getBoundActions())
        {
            for (KeyStroke keyStroke : action.getShortcuts())
            {
                component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, action);
                component.getActionMap().put(action, action);
            }
        }
    }

    public void unregisterShortcutActions(JComponent component)
    {
        if (shortcutsActions != null)
        {
            for (NMAction action : getBoundActions())
            {
                action.getShortcuts().forEach(component.getInputMap(JComponent.WHEN_FOCUSED)::remove);
                component.getActionMap().remove(action);
            }
        }
    }

    private List<NMAction> getBoundActions()
    {
        List<NMAction> actions = new ArrayList<>(commandBarActions != null ? commandBarActions.getAllOrderedActions(false) : List.of());
        actions.addAll(shortcutsActions.getAllOrderedActions(false));
        return actions;
    }

    // The window became the active one: as the host does for its active diagram, the window's command bar is configured
    // again, which points the actions it shares with other windows at this window's diagram.
    void activated()
    {
        if (commandBarActions != null)
        {
            createCommandBarActions();
            updateCommandBarActionsState();
        }
    }

    // Releases what the panel installed; the panel is no longer used afterwards.
    public void internalDispose()
    {
        JComponent zoomed = zoom.getZoomComponent();
        if (zoomed != null)
        {
            zoomed.removeMouseWheelListener(scrollHandler);
        }
        if (markerArea != null && markerArea.getParent() != null)
        {
            markerArea.getParent().remove(markerArea);
        }
        removeAll();
    }

    public void dispose()
    {
        if (!disposed)
        {
            disposed = true;
            internalDispose();
        }
    }

    // Follows changes of the dockable bars' configuration by laying the window out again.
    public class DiagramDockableBarChangeListener
    {
        public DiagramDockableBarChangeListener(DockableBarManager manager)
        {
        }

        protected void configurationChanged(DockableBarManager manager)
        {
            revalidate();
            repaint();
        }
    }

    public abstract static class DiagramViewModelElementProvider implements ElementSelectionProvider
    {
    }
}
