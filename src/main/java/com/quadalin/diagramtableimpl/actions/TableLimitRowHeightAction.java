/*
 * Turns the row-height limit of a diagram table on and off, storing the flag through
 * TableViewStateHandler. getState reads the flag from the handler, and actionPerformed writes its
 * negation, so each activation flips the stored value. The static setter lets other code set the
 * flag directly without an action instance.
 */
package com.quadalin.diagramtableimpl.actions;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.actions.base.DefaultTableStateAction;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.TableViewStateHandler;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public final class TableLimitRowHeightAction extends DefaultTableStateAction {

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public static final String TABLE_LIMIT_ROW_HEIGHT = "TABLE_LIMIT_ROW_HEIGHT";

	public TableLimitRowHeightAction() {
		super( TABLE_LIMIT_ROW_HEIGHT, TablesResources.getString( TABLE_LIMIT_ROW_HEIGHT ) );
		setDescription( TablesResources.getString( "TABLE_LIMIT_ROW_HEIGHT_DESCRIPTION" ) );
		// Passes false to setCheckEditState, as TableWrapTextAction does.
		setCheckEditState( false );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quadalin.diagramtable.actions.base.DefaultTableAction#actionPerformed(java.awt.event.ActionEvent,
	 * com.quadalin.diagramtable.Table)
	 */
	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Override
	@Deprecated
	public void actionPerformed( @CheckForNull ActionEvent e, Table table ) {
		// The event is not used and may be null, so the toggle can also be triggered from code.
		toggleLimitRowHeight( table );
	}

	private void toggleLimitRowHeight( Table table ) {
		// The current flag is read and then written back negated; for example, a stored true
		// becomes false.
		setLimitRowHeight( table, !getState( table ) );
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public static void setLimitRowHeight( Table table, boolean state ) {
		// The handler is looked up for the given table on every call.
		TableViewStateHandler.getInstance( table ).setLimitRowHeight( table, state );
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	protected boolean getState( Table table ) {
		// This is the same handler flag that setLimitRowHeight writes, so the shown state matches
		// the last value stored.
		return TableViewStateHandler.getInstance( table ).isLimitRowHeight( table );
	}

}
