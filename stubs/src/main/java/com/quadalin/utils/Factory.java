// Stand-in for the host modelling tool's API: makes a result from an argument.
package com.quadalin.utils;

public interface Factory<R, A>
{
    R create(A argument);
}
