// Stand-in for the host modelling tool's API: shows a task's progress status as an Eclipse progress monitor.
package com.quadalin.magicdraw.ui;

import com.quadalin.task.ProgressStatus;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public final class ProgressMonitorAdapter
{
    private ProgressMonitorAdapter()
    {
    }

    // A monitor that is cancelled when the status is, or when cancelled itself.
    public static IProgressMonitor toProgressMonitor(ProgressStatus status)
    {
        return new NullProgressMonitor()
        {
            @Override
            public boolean isCanceled()
            {
                return status.isCancel() || super.isCanceled();
            }
        };
    }
}
