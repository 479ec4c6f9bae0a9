/*
 * Serves as the view container for diagram tables, supplying a table paintable and a table element
 * locator. Its static helper builds a laid-out table panel inside a dialog that is never shown.
 * createTableView sizes the panel from a system property or from the screen, packs it, builds the
 * table, fits the columns and computes row heights. setAllSelected selects every row of the
 * table's property table and does nothing when asked to deselect.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;
import com.quadalin.magicdraw.uml.symbols.DiagramElementsLocator;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.DummyDiagramObjectViewContainer;
import com.quadalin.magicdraw.uml.symbols.PaintableComponent;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

import lombok.SneakyThrows;

/**
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableViewContainer extends DummyDiagramObjectViewContainer
{
	/**
	 * Creates table View Container.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TableViewContainer() {
		super();
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public PaintableComponent getPaintableComponent() {
		return new TablePaintable(this, new DefaultPanelProvider());
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	protected DiagramElementsLocator createDiagramElementsLocator() {
		return new TableElementsLocator(this.getDiagramPresentationElement());
	}

	/**
	 * Return a diagram table panel.
	 *
	 * @param diagram DiagramPresentationElement.
	 * @return Diagram table panel.
	 */
	@SneakyThrows
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static TableDiagramWindowPanel createTableView(DiagramPresentationElement diagram) {
		// The dialog only hosts the panel for layout and is never made visible. It is disposed
		// together with the panel through the overridden internalDispose.
		final JDialog dialog = new JDialog();
		// Zoom is forced to 1 only while the panel is constructed and is then restored, so the
		// diagram keeps its own zoom afterwards.
		float oldZoom = diagram.getZoom();

		diagram.setZoom(1.0f);

		TableDiagramWindowPanel panel = new TableDiagramWindowPanel(diagram, false, false) {
			@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
			@Deprecated
			@Override
			public void internalDispose() {
				dialog.dispose();
				super.internalDispose();
			}
		};

		diagram.setZoom(oldZoom);

		// The property gives the width in pixels. A value that is not a number is ignored and the
		// screen-based width is used instead. The height of 0 is left for pack to set.
		String propTblWidth = System.getProperty("default.table.width");
		boolean hasSystemPropWidth = false;
		if (propTblWidth != null) {
			try {
				int initWidth = Integer.parseInt(propTblWidth);
				panel.setSize(new Dimension(initWidth, 0));
				hasSystemPropWidth = true;
			} catch (Exception eNotNum) {
				// keep default value
			}
		}

		if (!hasSystemPropWidth) {
			Dimension appSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Integer division runs first: on a 1920-pixel-wide screen, 1920 / 5 = 384, and 384 ×
			// 4 = 1536.
			panel.setSize(new Dimension(appSize.width / 5 * 4, 0));
		}

		dialog.add(panel);
		// The panel is packed and laid out before buildIfDirty, so the table is built, and its
		// columns and rows sized, in an already laid-out panel.
		dialog.pack();
		panel.setVisible(true);
		panel.invalidate();
		panel.doLayout();

		panel.buildIfDirty();
		DiagramTableImpl diagramTable = panel.getTableWindow();

		// A panel without a table window is returned with no column or row sizing.
		if (diagramTable != null) {
			TableUtils.resizeColumns(diagramTable, true);
			DiagramPropertyTable propTbl = diagramTable.getTableView();
			if (propTbl != null) {
				propTbl.calculateRowHeights();
			}
		}

		return panel;
	}

	@Override
	public void setAllSelected(boolean selected) {
		// false is ignored, so any existing selection stays. An empty table is skipped because the
		// interval 0 to -1 would be invalid.
		if (selected) {
			Table table = TableManager.getTable(this.getDiagramPresentationElement());
			if (table != null) {
				MultiplePropertyTable propertyTable = table.getPropertyTable();
				if (propertyTable != null) {
					int rowCount = propertyTable.getRowCount();
					if (rowCount > 0) {
						propertyTable.addRowSelectionInterval(0, rowCount - 1);
					}
				}
			}
		}
	}
}
