// Stand-in for the host modelling tool's API: a progress status that shows nothing and is never cancelled.
package com.quadalin.task;

public final class EmptyProgressStatus implements ProgressStatus
{
    private static final EmptyProgressStatus DEFAULT = new EmptyProgressStatus();

    public static EmptyProgressStatus getDefault()
    {
        return DEFAULT;
    }

    @Override
    public boolean isCancel()
    {
        return false;
    }
}
