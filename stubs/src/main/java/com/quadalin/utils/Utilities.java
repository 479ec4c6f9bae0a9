// Stand-in for the host modelling tool's API: general helpers.
package com.quadalin.utils;

import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Static helpers for equality, printable characters and running work on the Swing event dispatch
 * thread, either at once with the caller waiting, or later once a condition holds, checked on at
 * most twenty queued turns.
 */
public final class Utilities
{
    private static final int CONDITION_ATTEMPTS = 20;

    private Utilities()
    {
    }

    public static boolean isEqual(Object a, Object b)
    {
        return Objects.equals(a, b);
    }

    /** Runs on the event dispatch thread and waits for it to finish. */
    public static void invokeAndWaitOnDispatcher(Runnable runnable)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        }
    }

    /** Runs later on the dispatcher once the condition holds; gives up after some tries. */
    public static void invokeLaterAfterCondition(Runnable runnable, BooleanSupplier condition)
    {
        invokeLaterAfterCondition(runnable, condition, CONDITION_ATTEMPTS);
    }

    private static void invokeLaterAfterCondition(Runnable runnable, BooleanSupplier condition, int attempts)
    {
        SwingUtilities.invokeLater(() ->
        {
            if (condition.getAsBoolean())
            {
                runnable.run();
            }
            else if (attempts > 1)
            {
                invokeLaterAfterCondition(runnable, condition, attempts - 1);
            }
        });
    }

    public static boolean isPrintableChar(char c)
    {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return !Character.isISOControl(c) && c != KeyEvent.CHAR_UNDEFINED && block != null
                && block != Character.UnicodeBlock.SPECIALS;
    }
}
