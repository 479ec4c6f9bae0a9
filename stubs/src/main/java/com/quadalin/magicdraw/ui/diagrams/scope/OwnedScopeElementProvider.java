// Stand-in for the host modelling tool's API: a scope of all elements owned, directly or not, by the scope roots.
package com.quadalin.magicdraw.ui.diagrams.scope;

import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;

import javax.annotation.CheckForNull;

public class OwnedScopeElementProvider extends DynamicScopeElementProvider
{
    public OwnedScopeElementProvider(ScopeSettings settings, @CheckForNull BuildEnabledEntity entity)
    {
        super(settings, null, true);
    }
}
