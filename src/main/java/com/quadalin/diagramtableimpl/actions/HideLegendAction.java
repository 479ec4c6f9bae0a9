/*
 * Hides one legend on a diagram table and is enabled only while the table is editable. The legend
 * is fixed when the action is built, while the table arrives as a parameter of actionPerformed.
 * The hide is carried out by DiagramLegendHelper on the table's diagram element. The helper gets a
 * callback that deletes the displayed legend with the given id from the table through TableUtils.
 */
package com.quadalin.diagramtableimpl.actions;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.actions.base.DefaultTableAction;
import com.quadalin.magicdraw.legend.ui.DiagramLegendHelper;
import com.quadalin.magicdraw.resources.DialogResource;

import java.awt.event.ActionEvent;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class HideLegendAction extends DefaultTableAction {

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public static final String HIDE = "HIDE";

	/**
	 * This is the legend to hide, set once at construction.
	 */
	private final com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend;

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public HideLegendAction( com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend, Table table ) {
		super(HIDE, DialogResource.getString(HIDE));
		// The table is handed to the base action before the legend field is assigned.
		setTable( table );
		this.legend = legend;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quadalin.diagramtable.actions.base.DefaultTableAction#actionPerformed(java.awt.event.ActionEvent, com.quadalin.diagramtable.Table)
	 */
	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	public void actionPerformed( ActionEvent e, Table table ) {
		// The callback receives a legend id from the helper and removes that legend from this
		// table's displayed legends.
		DiagramLegendHelper.hideLegend( table.getDiagramElement(), legend, legendId -> {TableUtils.deleteDisplayedLegend( table, legendId );});
	}

	/*
	 * (non-Javadoc)
	 * @see com.quadalin.diagramtable.actions.base.DefaultTableAction#isEnabled(com.quadalin.diagramtable.Table)
	 */
	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	public boolean isEnabled( Table table ) {
		// Enablement depends only on whether the table is editable, not on the legend.
		return TableUtils.isTableEditable( table );
	}
}
