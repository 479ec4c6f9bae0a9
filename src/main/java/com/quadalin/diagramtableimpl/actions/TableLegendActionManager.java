/*
 * Supplies the hide, move-left and move-right actions for each legend of a diagram table to the
 * shared legend action manager base. The displayed legends come from the table context. Each
 * factory method creates a new action bound to that same context and the legend it is given.
 */
package com.quadalin.diagramtableimpl.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.legend.ui.actions.HideMoveLegendActionManager;

import java.util.List;

@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
@Deprecated
public class TableLegendActionManager extends HideMoveLegendActionManager {

	/**
	 * The DiagramTableImpl serves both as the source of the legends and as the Table passed to
	 * every action.
	 */
	private final DiagramTableImpl context;

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	public TableLegendActionManager( DiagramTableImpl context ) {
		this.context = context;
		// The context is assigned before initActionProviders runs, so any overridden method
		// reached from it sees the context rather than null.
		initActionProviders();
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	protected List< com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class > getDisplayedLegends() {
		// Returns the context's legend list as it is.
		return context.getLegends();
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	protected NMAction getHideLegendAction( com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend ) {
		// A new action is created on each call; it is not cached per legend.
		return new HideLegendAction( legend, context );
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	protected NMAction getMoveLeftAction( com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend ) {
		return new MoveLegendLeftAction( legend, context );
	}

	@NotApi( reason = "No Magic internal source code. This code can be obfuscated and changed on each build." )
	@Deprecated
	@Override
	protected NMAction getMoveRightAction( com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class legend ) {
		return new MoveLegendRightAction( legend, context );
	}
}
