// Replacement for JIDE Grids: the event of a change of a table model's row indices.
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexChangeEvent extends EventObject
{
    /** The type of the event sent after the indices have changed. */
    public static final int INDEX_CHANGED = 1;

    private final int type;

    public IndexChangeEvent(Object source, int type)
    {
        super(source);
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
