// Replacement for JIDE Grids: a table model whose rows are the shown rows of a row tree.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ITreeTableModel extends TableModel
{
    Row getRowAt(int rowIndex);
}
