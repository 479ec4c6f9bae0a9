// Stand-in for the host modelling tool's API: an action on several model elements, given by a provider.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.uml.ModelElementsProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

public abstract class MultipleModelElementAction extends NMAction
{
    @CheckForNull
    private ModelElementsProvider provider;

    public MultipleModelElementAction(String id, @CheckForNull String name, @CheckForNull KeyStroke shortcut)
    {
        super(id, name, shortcut);
    }

    public void setElementsProvider(@CheckForNull ModelElementsProvider provider)
    {
        this.provider = provider;
    }

    public Collection<? extends Element> getElements()
    {
        return provider != null ? provider.getElements() : List.of();
    }

    @Override
    public void updateState()
    {
        setEnabled(!getElements().isEmpty());
    }
}
