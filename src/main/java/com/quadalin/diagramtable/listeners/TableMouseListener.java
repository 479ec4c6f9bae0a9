/*
 * Handles mouse input on a diagram table's panel. Back and forward buttons go to the
 * BackForwardMouseListener superclass. Any other press ends cell editing, clears the row selection
 * and moves focus to the scroll pane. A popup-trigger press or release opens a context menu built
 * from DiagramTableActions. The popup trigger is checked on both press and release because Swing
 * platforms differ on which event carries it.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.actions.ActionsManager;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtableimpl.DiagramTableActions;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.diagramtableimpl.DiagramTablePanel;
import com.quadalin.magicdraw.actions.MenuCreatorFactory;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.ui.BackForwardMouseListener;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableMouseListener extends BackForwardMouseListener implements MouseInputListener
{
	private DiagramTableImpl table;

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TableMouseListener(DiagramTableImpl table, DiagramPresentationElement diagram)
	{
		super(diagram);
		this.table = table;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// A back or forward release is passed to the superclass for navigation, and no popup is
		// considered for it.
		if(isBackOrForwardButton(e))
		{
			super.mouseReleased(e);
		} else if(e.isPopupTrigger())
		{
			showPopupMenu(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// A back or forward press is ignored, so it neither clears the selection nor ends editing.
		if(isBackOrForwardButton(e))
		{
			return;
		}
		DiagramTablePanel component = table.getComponent();
		if(component == null)
		{
			return;
		}
		MultiplePropertyTable propertyTable = component.getPropertyTable();
		if(propertyTable == null)
		{
			return;
		}
		// Editing stops before the selection is cleared, so an open cell editor is closed before
		// its row is deselected.
		TableUtils.stopEditing(propertyTable);
		//deselect rows
		propertyTable.clearSelection();
		component.getScrollPane().requestFocusInWindow();

		if(e.isPopupTrigger())
		{
			showPopupMenu(e);
		}
		// The action state is refreshed on every non-navigation press, because stopping the edit
		// and clearing the selection can change which actions apply.
		TableUtils.updateStateForCommandBarActions(table);
	}

	private void showPopupMenu(MouseEvent e)
	{
		Object eventSrc = e.getSource();
		// Presses on the table header or on the table itself get no menu here.
		if(eventSrc instanceof JTableHeader || eventSrc instanceof JTable)
		{
			return;
		}
		ActionsManager manager = DiagramTableActions.getInstance().createContextActions(
				table, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
		DiagramTableActions.appendStoredCategories(table.getSettings(), manager);
		JPopupMenu popupMenu = MenuCreatorFactory.getMenuCreator().createPopupMenu(manager);

		// The table, element provider and diagram are bound to the actions after the menu is
		// built. updateStateForAllActions then computes enabled states from those bindings before
		// the menu is shown.
		TableUtils.setTableToActions(manager, table);
		TableUtils.setTableElementProviderToActions(manager, table);
		TableUtils.setDiagramToActions(manager, table);
		manager.updateStateForAllActions();

		if(popupMenu != null)
		{
			// The cast assumes that any source other than a JTable or JTableHeader is a Component.
			popupMenu.show((Component) eventSrc, e.getX(), e.getY());
		}
	}
}
