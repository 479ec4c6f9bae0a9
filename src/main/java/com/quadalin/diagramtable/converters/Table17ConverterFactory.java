/*
 * Loads older projects by marking the hidden-column setup of each diagram table as already
 * initialized. The range built from "17.0.2" decides which loaded files this factory applies to.
 * The converter it returns does all its work in convertDiagramType, and diagrams that are not
 * diagram tables pass through untouched.
 */
package com.quadalin.diagramtable.converters;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.listeners.HideColumnsInitializer;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverter;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverterImpl;
import com.quadalin.magicdraw.persistence.xmi.convert.load.EarlierMagicDrawXmiExporterRange;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class Table17ConverterFactory extends MagicDrawProjectConverterFactory {
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Table17ConverterFactory() {
        // The version string is the boundary of the exporter range; files outside it do not get
        // this converter.
        super(new EarlierMagicDrawXmiExporterRange("17.0.2"));
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramConverter createDiagramConverter(Project project) {
        return new DiagramConverterImpl() {
            @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public void convertDiagramType(DiagramPresentationElement presentation) {
                // The check is made on the diagram element, but the mark is recorded on the
                // presentation element.
                if (MagicDrawProfile.isDiagramTable(presentation.getElement())) {
                    HideColumnsInitializer.markInitialized(presentation);
                }

            }
        };
    }
}
