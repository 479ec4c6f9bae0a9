/*
 * Test helpers that wait for a window an action opens, find a component inside it, and collect the
 * error messages logged while an action runs. await polls the live windows on the event thread
 * until one matches or ten seconds pass. find walks a component tree depth-first. errorsShownBy
 * attaches a temporary log4j appender to the "GUILog" logger for the length of one action and
 * removes it afterwards.
 */
package com.quadalin.diagramtable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.CheckForNull;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.function.Executable;

/**
 * Finds the windows that a user's action opens, and the errors it shows in the host's message log.
 */
public final class ShownWindows
{
    private ShownWindows()
    {
    }

    /** Waits, 10 s at most, until a window passing the test is shown, and returns it. */
    public static Window await(Predicate<Window> match) throws Exception
    {
        // The deadline is fixed once, so the total wait is bounded however long each poll takes.
        long end = System.currentTimeMillis() + 10_000;
        // The one-element array lets the lambda run on the event thread write the result back,
        // because a lambda cannot assign a local variable.
        Window[] found = new Window[1];
        while (found[0] == null)
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("No such window was shown");
            }
            // Sleeping before each poll gives the event thread time to show the window the test's
            // action queued.
            Thread.sleep(50);
            // invokeAndWait reads the window list on the event thread and blocks until that read
            // is done, so found[0] is set before the loop test runs again; only windows that are
            // showing count.
            SwingUtilities.invokeAndWait(() -> found[0] = Arrays.stream(Window.getWindows())
                    .filter(w -> w.isShowing() && match.test(w)).findFirst().orElse(null));
        }
        return found[0];
    }

    /** The first component of the type in the container, or null. */
    @CheckForNull
    public static <T extends Component> T find(Container container, Class<T> type)
    {
        for (Component child : container.getComponents())
        {
            // A matching child is returned before its own children are searched; otherwise the
            // search goes into the child, so the result is the first match in depth-first order.
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The errors the host's message log shows while the action runs. */
    public static List<String> errorsShownBy(Executable action) throws Throwable
    {
        // The list is copy-on-write because log events may be appended from a thread other than
        // the one that returns the list.
        List<String> errors = new CopyOnWriteArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton()
        {
            @Override
            protected void append(LoggingEvent event)
            {
                // Only ERROR events are kept; warnings and info messages logged by the action are
                // ignored.
                if (event.getLevel() == Level.ERROR)
                {
                    errors.add(String.valueOf(event.getMessage()));
                }
            }

            @Override
            public void close()
            {
            }

            @Override
            public boolean requiresLayout()
            {
                return false;
            }
        };
        Logger log = Logger.getLogger("GUILog");
        log.addAppender(appender);
        try
        {
            action.execute();
        }
        finally
        {
            // Removing the appender in finally keeps later tests from collecting into this list,
            // even when the action throws.
            log.removeAppender(appender);
        }
        return errors;
    }
}
