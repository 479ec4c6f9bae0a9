// Stand-in for the host modelling tool's API: kinds of load/unload events of a stored project.
package com.quadalin.ci.persistence;

public enum ProjectEventType
{
    POST_LOAD,
    POST_UNLOAD
}
