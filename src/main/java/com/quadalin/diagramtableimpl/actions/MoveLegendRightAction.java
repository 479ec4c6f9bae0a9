/*
 * Moves one legend to the right among a diagram table's displayed legends, and is available only
 * while the table is editable. It has the same structure as MoveLegendLeftAction. Only the label
 * key, the icon and the boolean passed to TableUtils.moveTableLegend differ.
 */
package com.quadalin.diagramtableimpl.actions;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.magicdraw.resources.DialogResource;
import com.quadalin.magicdraw.ui.Icons;

import java.awt.event.ActionEvent;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class MoveLegendRightAction extends DefaultTableAction {
	/**
	 * This is the legend to move, assigned in the constructor after the table is registered.
	 */
	private com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend = null;

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public MoveLegendRightAction( com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend, Table table ) {
		// Both the action id and its name come from the localized "RIGHT" string, so the id
		// follows the resource text.
		super(DialogResource.getString("RIGHT"), DialogResource.getString("RIGHT"));
		setSmallIcon( Icons.NEXT_DIAGRAM );
		setTable( table );
		this.legend=legend;
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	public void actionPerformed( ActionEvent e, Table table ) {
		// Passing false selects the right direction; MoveLegendLeftAction passes true for the same
		// call.
		TableUtils.moveTableLegend( table, legend, false );
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	public boolean isEnabled( Table table ) {
		// Enablement depends only on whether the table is editable.
		return TableUtils.isTableEditable( table );
	}

}
