// Stand-in for the host modelling tool's API: a note (such as a validation result) attached to a target.
package com.quadalin.magicdraw.annotation;

import com.quadalin.actions.NMAction;

import java.util.ArrayList;
import java.util.List;

public class Annotation
{
    private final Object target;
    private final String text;
    private final List<NMAction> actions = new ArrayList<>();

    public Annotation(Object target, String text)
    {
        this.target = target;
        this.text = text;
    }

    public Object getTarget()
    {
        return target;
    }

    public String getText()
    {
        return text;
    }

    // The actions offered to act on the annotation; creators add to this list.
    public List<NMAction> getActions()
    {
        return actions;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
