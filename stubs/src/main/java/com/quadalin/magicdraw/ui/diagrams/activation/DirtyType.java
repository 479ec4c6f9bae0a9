// Stand-in for the host modelling tool's API: how far a built entity is behind the model, from clean to needing a full build.
package com.quadalin.magicdraw.ui.diagrams.activation;

public enum DirtyType
{
    NOT_DIRTY,
    DIRTY_SOFT,
    DIRTY_HARD
}
