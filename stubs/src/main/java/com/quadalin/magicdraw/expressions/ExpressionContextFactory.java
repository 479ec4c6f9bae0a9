// Stand-in for the host modelling tool's API: makes the context of an expression request; the registered factories are asked in turn.
package com.quadalin.magicdraw.expressions;

import com.quadalin.magicdraw.derivedproperty.PropertyRequestData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

public abstract class ExpressionContextFactory
{
    private static final List<ExpressionContextFactory> FACTORIES = new CopyOnWriteArrayList<>();

    public static void register(ExpressionContextFactory factory)
    {
        FACTORIES.add(factory);
    }

    // The context the first registered factory makes for the request, or null.
    @CheckForNull
    public static ExpressionContext findContext(PropertyRequestData request)
    {
        for (ExpressionContextFactory factory : FACTORIES)
        {
            ExpressionContext context = factory.createContext(request);
            if (context != null)
            {
                return context;
            }
        }
        return null;
    }

    // The context of the request, or null when the factory does not handle it.
    @CheckForNull
    public abstract ExpressionContext createContext(PropertyRequestData request);
}
