// Stand-in for the host modelling tool's API: a scope built by a hierarchy query, taken as the whole containment tree below the roots.
package com.quadalin.magicdraw.ui.diagrams.scope;

import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

public class HierarchyScopeElementProvider extends DynamicScopeElementProvider
{
    public HierarchyScopeElementProvider(ScopeSettings settings, @CheckForNull BuildEnabledEntity entity, Element context)
    {
        super(settings, context, true);
    }
}
