// Stand-in for the host modelling tool's API: a context factory for the requests of one purpose.
package com.quadalin.magicdraw.expressions;

import com.quadalin.magicdraw.derivedproperty.PropertyRequestData;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.function.Function;

import javax.annotation.CheckForNull;

public class PurposeExpressionContextFactory extends ExpressionContextFactory
{
    private final String purpose;
    private final Function<String, String> representation;

    // representation: gives the shown text from the reference path (the expression)
    public PurposeExpressionContextFactory(String purpose, Function<String, String> representation)
    {
        this.purpose = purpose;
        this.representation = representation;
    }

    @CheckForNull
    @Override
    public ExpressionContext createContext(PropertyRequestData request)
    {
        if (!purpose.equals(request.getPurpose()))
        {
            return null;
        }
        Element element = request.getElement();
        return new ExpressionContext()
        {
            @Override
            public String getContextRepresentation(@CheckForNull String referencePath)
            {
                return representation.apply(referencePath);
            }

            @Override
            public Element getContextElement()
            {
                return element;
            }
        };
    }
}
