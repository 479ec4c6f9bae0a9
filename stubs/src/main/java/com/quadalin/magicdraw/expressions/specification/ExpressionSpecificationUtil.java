// Stand-in for the host modelling tool's API: reads query expressions.
package com.quadalin.magicdraw.expressions.specification;

import java.util.Locale;

public final class ExpressionSpecificationUtil
{
    // The operation a query expression opens with when it builds a hierarchy, e.g. "BuildHierarchy(...)".
    private static final String BUILD_HIERARCHY = "buildhierarchy";

    private ExpressionSpecificationUtil()
    {
    }

    public static boolean isBuildHierarchyExpression(String expression)
    {
        return expression.trim().toLowerCase(Locale.ROOT).replace(" ", "").startsWith(BUILD_HIERARCHY);
    }
}
