// Stand-in for the host modelling tool's API: its array list.
package com.quadalin.utils;

import java.util.ArrayList;

public class AList<E> extends ArrayList<E>
{
    public AList(int initialCapacity)
    {
        super(initialCapacity);
    }
}
