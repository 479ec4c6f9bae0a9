// Stand-in for the host modelling tool's API: sets a cursor (e.g. the wait cursor) on all shown windows and puts the old ones back.
package com.quadalin.magicdraw.ui;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class CursorManager
{
    private static final Deque<Map<Window, Cursor>> SAVED = new ArrayDeque<>();

    private CursorManager()
    {
    }

    public static synchronized void changeCursor(Cursor cursor)
    {
        Map<Window, Cursor> old = new HashMap<>();
        for (Window window : Window.getWindows())
        {
            if (window.isShowing())
            {
                old.put(window, window.getCursor());
                window.setCursor(cursor);
            }
        }
        SAVED.push(old);
    }

    public static synchronized void restoreCursor()
    {
        Map<Window, Cursor> old = SAVED.poll();
        if (old != null)
        {
            old.forEach(Window::setCursor);
        }
    }
}
