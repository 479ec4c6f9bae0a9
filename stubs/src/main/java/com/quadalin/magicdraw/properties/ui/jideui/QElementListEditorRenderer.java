// Stand-in for the host modelling tool's API: renders a cell holding several values (elements by name) as one comma-separated line.
package com.quadalin.magicdraw.properties.ui.jideui;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableCellRenderer;

public class QElementListEditorRenderer extends DefaultTableCellRenderer
{
    @Override
    protected void setValue(Object value)
    {
        Object values = JIDEPropertyTableColumn.rawValue(value);
        setText(values instanceof Collection
                ? ((Collection<?>) values).stream().map(ElementRenderer::getText).collect(Collectors.joining(", "))
                : ElementRenderer.getText(values));
    }
}
