// Stand-in for the host modelling tool's API: orders objects by where their keys stand in a list.
package com.quadalin.utils;

import java.util.Comparator;
import java.util.List;

public abstract class ListIndexComparator<T, K> implements Comparator<T>
{
    protected abstract List<K> getList();

    protected abstract K resolveObject(T object);

    /** Keys missing from the list go after all listed ones. */
    @Override
    public int compare(T a, T b)
    {
        return Integer.compare(indexOf(a), indexOf(b));
    }

    private int indexOf(T object)
    {
        int index = getList().indexOf(resolveObject(object));
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
