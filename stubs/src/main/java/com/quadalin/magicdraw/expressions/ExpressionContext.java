// Stand-in for the host modelling tool's API: what an expression being edited belongs to, as shown to the user.
package com.quadalin.magicdraw.expressions;

import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

public interface ExpressionContext
{
    String getContextRepresentation(@CheckForNull String referencePath);

    @CheckForNull
    Element getContextElement();
}
