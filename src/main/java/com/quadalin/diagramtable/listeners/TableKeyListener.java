/*
 * Refreshes the enabled state of the table's command bar actions after every key press. The update
 * is handed to TableUtils.invokeLater instead of running inside the key handler, and the key code
 * is not checked.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableKeyListener extends KeyAdapter
{
	private Table table;

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TableKeyListener(Table table)
	{
		this.table = table;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		TableUtils.invokeLater(table, () -> TableUtils.updateStateForCommandBarActions(table));
	}
}
