/*
 * Keeps a diagram table's column widths matched to the width of the diagram canvas that holds it.
 * installListener registers one ColumnResizeListener on the table panel's parent. That listener's
 * ancestorResized reacts only to DiagramCanvas resizes, and only while the table has no saved
 * column widths. resizeColumnsLater is a separate static entry point. It resizes at once if the
 * property table already exists, or defers the work through TableUtils.invokeLater until then.
 * resizeColumnsNow then resizes only tables whose diagram is open in a diagram window with bounds.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.ui.DiagramCanvas;
import com.quadalin.magicdraw.ui.DiagramWindow;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public final class ColumnResizeListener extends HierarchyBoundsAdapter
{

	private final DiagramTableImpl table;

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	ColumnResizeListener(DiagramTableImpl table)
	{
		this.table = table;
	}

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static void installListener(final DiagramTableImpl table)
	{
		// Nothing is installed while the panel has no parent, so calling this before the panel is
		// added to a container has no effect.
		Container parent = table.getPanel().getParent();
		if(parent != null)
		{
			// This array is a snapshot, so the loops below remove and then re-add exactly the
			// listeners that were present before this call.
			HierarchyBoundsListener[] listeners = parent.getHierarchyBoundsListeners();

			// check if already added
			for(HierarchyBoundsListener listener : listeners)
			{
				if(listener instanceof ColumnResizeListener)
				{
					// Returning here makes repeated calls harmless: a parent never gets two
					// ColumnResizeListener instances.
					return;
				}
			}

			// add this listener, then re-add the existing listeners after it

			for(HierarchyBoundsListener listener : listeners)
			{
				parent.removeHierarchyBoundsListener(listener);
			}
			parent.addHierarchyBoundsListener(new ColumnResizeListener(table));
			for(HierarchyBoundsListener listener : listeners)
			{
				parent.addHierarchyBoundsListener(listener);
			}
		}
	}

	/**
	 * Resize columns to match parent container width. Done at once if the property table
	 * already exists, otherwise later.
	 *
	 * @param baseTable table to change widths of the columns
	 */
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static void resizeColumnsLater(Table baseTable)
	{
		// A null table is ignored.
		if(baseTable == null)
		{
			return;
		}

		if(baseTable.getPropertyTable() != null)
		{
			resizeColumnsNow(baseTable);
		} else
		{
			TableUtils.invokeLater(baseTable, () -> resizeColumnsNow(baseTable));
		}
	}

	private static void resizeColumnsNow(Table baseTable)
	{
		// Checked again because a deferred call may run before the property table exists, and
		// resizing needs it.
		if(baseTable.getPropertyTable() == null)
		{
			return;
		}

		Project project = Project.getProject(baseTable.getDiagramElement());
		DiagramPresentationElement diagram = project.getDiagram(baseTable.getDiagramElement());

		if(diagram != null)
		{
			// A diagram with no open window gets a null window here, and its table is left
			// unchanged.
			DiagramWindow diagramWindow = project.getProjectDiagramWindowsManager().getWindow(diagram);

			// only resize tables shown in a diagram window
			if(diagramWindow != null && diagramWindow.getBounds() != null)
			{
				TableUtils.resizeColumns(baseTable);
			}
		}
	}

	@Override
	public void ancestorResized(HierarchyEvent event)
	{
		// When column widths are saved for this table, they take priority and canvas resizes are
		// ignored.
		if(TableSaveLoadManager.areColumnWidthsSaved(table))
		{
			return;
		}
		if(event.getChanged() instanceof DiagramCanvas)
		{
			// The width is read now, during the event, and the deferred resize uses that value
			// rather than the bounds it would find later.
			int width = event.getChanged().getBounds().width;
			TableUtils.invokeLater(table, () -> TableUtils.resizeColumns(table, width));
		}
	}
}
