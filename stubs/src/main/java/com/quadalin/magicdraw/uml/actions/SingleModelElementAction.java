// Stand-in for the host modelling tool's API: an action on one model element, given by a provider.
package com.quadalin.magicdraw.uml.actions;

import com.quadalin.actions.NMAction;
import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;
import javax.swing.KeyStroke;

public abstract class SingleModelElementAction extends NMAction
{
    @CheckForNull
    private ModelElementProvider provider;

    public SingleModelElementAction(String id, @CheckForNull String name, @CheckForNull KeyStroke shortcut)
    {
        super(id, name, shortcut);
    }

    public void setProvider(@CheckForNull ModelElementProvider provider)
    {
        this.provider = provider;
    }

    @CheckForNull
    public Element getElement()
    {
        return provider != null ? provider.getElement() : null;
    }

    @Override
    public void updateState()
    {
        setEnabled(getElement() != null);
    }
}
