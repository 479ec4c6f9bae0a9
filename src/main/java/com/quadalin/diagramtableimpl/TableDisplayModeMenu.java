/*
 * Builds the display-mode submenu for a diagram table again each time the menu opens. menuSelected
 * first calls updateState. That call enables the menu only when the table exists and is editable,
 * its model is a DiagramTableModel with a name column, and one of the table's current column ids
 * is the name column id. When enabled, the menu lists the literals of the profile's table display
 * mode enumeration as grouped state actions and checks the literal whose name matches the mode
 * stored by TableViewStateHandler. Choosing an entry writes that literal's name back as the
 * table's display mode.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.actions.ActionsCategory;
import com.quadalin.actions.ActionsManager;
import com.quadalin.actions.NMStateAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.TableAction;
import com.quadalin.diagramtable.actions.base.TableReceiver;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.actions.MDMenuAction;
import com.quadalin.magicdraw.actions.MenuCreatorFactory;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTableModel;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Enumeration;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class TableDisplayModeMenu extends MDMenuAction implements TableReceiver {

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public static final String DISPLAY_MODE = "DISPLAY_MODE";

	/**
	 * The table is held weakly, so getTable returns null before setTable is called or after the
	 * table has been collected.
	 */
	private WeakReference< Table > tableRef;

	public TableDisplayModeMenu() {
		super( DISPLAY_MODE, TablesResources.getString( DISPLAY_MODE ), null, null );
		setNested( true );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	@Override
	public void menuSelected( MenuEvent e ) {
		// The enabled state is worked out again on every opening, so it follows the table's
		// columns at that moment. When the menu is disabled, the method returns before removeAll,
		// so the previous items stay in the menu.
		updateState();
		if ( !isEnabled() ) {
			return;
		}
		Table table = getTable();
		// A new ActionsManager is made on each opening, so actions from earlier openings are not
		// reused.
		ActionsManager modeActions = new ActionsManager( null );
		String currentMode = TableViewStateHandler.getInstance( table ).getDisplayMode( table );
		Enumeration tableDisplayModeEnum = MagicDrawProfile.getInstance( table.getDiagramElement() )
				.getTableDisplayMode();
		// When the enumeration owns no literals, no category is added, and the menu below is
		// cleared and left empty.
		if ( tableDisplayModeEnum.hasOwnedLiteral() ) {
			ActionsCategory actionsCategory = new ActionsCategory();
			modeActions.addCategory( actionsCategory );
			for ( EnumerationLiteral literal : tableDisplayModeEnum.getOwnedLiteral() ) {
				String modeName = literal.getName();
				NMStateAction modeAction = new DisplayModeAction( modeName, table );
				modeAction.setGrouped( true );
				// Only the literal whose name equals the stored mode gets state true; every other
				// entry in the group is unchecked.
				boolean isCurrentMode = currentMode.equals( modeName );
				modeAction.setState( isCurrentMode );
				actionsCategory.addAction( modeAction );
			}
		}
		// The event source is cast to JMenu and emptied before the new items are appended, so
		// items do not build up across openings.
		JMenu jMenu = ( JMenu ) e.getSource();
		jMenu.removeAll();
		MenuCreatorFactory.getMenuCreator().appendMenuItems( jMenu, modeActions );
	}

	public void updateState() {
		boolean enabled = false;
		Table table = getTable();
		if ( TableAction.isTableCreatedAndEditable( table, false ) ) {
			MultiplePropertyTableModel propertyTableModel = table.getPropertyTable().getMultiplePropertyTableModel();
			if ( propertyTableModel instanceof DiagramTableModel ) {
				DiagramTableModel diagramTableModel = ( DiagramTableModel ) propertyTableModel;
				if ( diagramTableModel.hasNameColumn() ) {
					List< String > columnIds = TableUtils.getColumnIds( table );
					// The scan runs from the last column id to the first and stops at the first
					// one the model reports as the name column id. For example, with ids [A, N, B]
					// where N is the name column, it checks B and then N, and stops enabled.
					for ( int i = columnIds.size() - 1; i >= 0 && !enabled; i-- ) {
						enabled = diagramTableModel.isNameColumnId( columnIds.get( i ) );
					}
				}
			}
		}
		setEnabled( enabled );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quadalin.diagramtable.actions.base.TableReceiver#setTable(com.quadalin.diagramtable.Table)
	 */
	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	public void setTable( Table table ) {
		// Each call replaces any earlier table reference.
		tableRef = new WeakReference< Table >( table );
	}

	@CheckForNull
	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public Table getTable() {
		return tableRef != null ? tableRef.get() : null;
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	private static class DisplayModeAction extends NMStateAction {

		private final Table table;
		private final String modeName;

		@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
		@Deprecated
		public DisplayModeAction( String name, Table table ) {
			super( name, TablesResources.getString( name ), null, null );
			this.modeName = name;
			this.table = table;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed( ActionEvent e ) {
			// The mode name is stored through the same handler that menuSelected reads, so the
			// next opening checks this entry.
			TableViewStateHandler.getInstance( table ).setDisplayMode( table, modeName );
		}

	}

}
