// Replacement for JIDE Grids: told when a table model's row indices change (rows filtered, expanded or sorted).
package com.jidesoft.grid;

import java.util.EventListener;

public interface IndexChangeListener extends EventListener
{
    void indexChanged(IndexChangeEvent event);
}
