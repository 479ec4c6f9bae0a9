// Stand-in for the host modelling tool's API: converts the diagrams of a project saved by an older tool version.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

public interface DiagramConverter
{
    void convertDiagramType(DiagramPresentationElement presentation);
}
