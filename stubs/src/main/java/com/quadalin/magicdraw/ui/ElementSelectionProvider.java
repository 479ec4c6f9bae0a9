// Stand-in for the host modelling tool's API: gives the element and the elements selected in a window.
package com.quadalin.magicdraw.ui;

import com.quadalin.magicdraw.uml.ModelElementProvider;
import com.quadalin.magicdraw.uml.ModelElementsProvider;

public interface ElementSelectionProvider extends ModelElementProvider, ModelElementsProvider
{
}
