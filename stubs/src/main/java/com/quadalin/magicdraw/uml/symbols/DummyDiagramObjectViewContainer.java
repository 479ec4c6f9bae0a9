// Stand-in for the host modelling tool's API: the view container of a diagram drawn without symbols.
package com.quadalin.magicdraw.uml.symbols;

public abstract class DummyDiagramObjectViewContainer
{
    private DiagramPresentationElement diagramPresentationElement;
    private DiagramElementsLocator locator;

    public DiagramPresentationElement getDiagramPresentationElement()
    {
        return diagramPresentationElement;
    }

    public void setDiagramPresentationElement(DiagramPresentationElement diagramPresentationElement)
    {
        this.diagramPresentationElement = diagramPresentationElement;
        locator = null;
    }

    public abstract PaintableComponent getPaintableComponent();

    protected abstract DiagramElementsLocator createDiagramElementsLocator();

    public DiagramElementsLocator getDiagramElementsLocator()
    {
        if (locator == null)
        {
            locator = createDiagramElementsLocator();
        }
        return locator;
    }

    public abstract void setAllSelected(boolean selected);
}
