// Stand-in for the host modelling tool's API: a project converter for files saved in a range of tool versions; the registered ones run when such a project loads.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.persistence.XmiExporterDescription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MagicDrawProjectConverterFactory
{
    private static final List<MagicDrawProjectConverterFactory> FACTORIES = new CopyOnWriteArrayList<>();
    private final XmiExporterRange range;

    protected MagicDrawProjectConverterFactory(XmiExporterRange range)
    {
        this.range = range;
    }

    public static void register(MagicDrawProjectConverterFactory factory)
    {
        FACTORIES.add(factory);
    }

    // Called when a project loads: each registered factory whose range holds the version the
    // project was saved with converts every diagram of it, in registration order, in one session.
    public static void projectLoaded(Project project, XmiExporterDescription savedWith)
    {
        SessionManager.getInstance().executeInsideSession(project, "Convert Project", () -> {
            for (MagicDrawProjectConverterFactory factory : FACTORIES)
            {
                if (factory.range.isInRange(savedWith))
                {
                    DiagramConverter converter = factory.createDiagramConverter(project);
                    for (DiagramPresentationElement diagram : project.getDiagrams())
                    {
                        converter.convertDiagramType(diagram);
                    }
                }
            }
        });
    }

    public abstract DiagramConverter createDiagramConverter(Project project);
}
