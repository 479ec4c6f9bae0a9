// Stand-in for the host modelling tool's API: kinds of changes to the used projects of a project.
package com.quadalin.ci.persistence.spi.decomposition;

public enum ProjectDecompositionEventType
{
    POST_ATTACH_PROJECT,
    POST_REATTACH_PROJECT,
    POST_DETACH_PROJECT
}
