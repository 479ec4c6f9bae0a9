// Stand-in for the host modelling tool's API: the progress of a long task.
package com.quadalin.task;

public interface ProgressStatus
{
    boolean isCancel();
}
