/*
 * Turns on the types-include-subtypes flag for diagram tables in files from the range built from
 * "18.3 beta". The flag is set only when an additional element of the table is accepted by its
 * stereotype types solely through stereotype subtypes. Tables that already have the flag, or whose
 * element types include no stereotype, are left unchanged. The converter only ever sets the flag
 * to true and never clears it.
 */
package com.quadalin.diagramtable.converters;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.DefaultTableElementFilter;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.generictable.GenericTableManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverter;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverterImpl;
import com.quadalin.magicdraw.persistence.xmi.convert.load.EarlierMagicDrawXmiExporterRange;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class Table183ConverterFactory extends MagicDrawProjectConverterFactory {
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Table183ConverterFactory() {
        super(new EarlierMagicDrawXmiExporterRange("18.3 beta"));
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramConverter createDiagramConverter(Project project) {
        return new DiagramConverterImpl() {
            @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public void convertDiagramType(DiagramPresentationElement presentation) {
                Diagram diagram = (Diagram)presentation.getElement();
                if (MagicDrawProfile.isDiagramTable(diagram)) {
                    // A flag that is already true is kept, so the scan below runs only for tables
                    // where it is false.
                    if (!TableSaveLoadManager.isTypesIncludeSubtypes(diagram)) {
                        List<Element> types = GenericTableManager.getTableElementTypes(diagram);
                        // Only Stereotype entries among the table's element types matter; other
                        // types are filtered out before matching.
                        List<Stereotype> stereotypes = types.stream().filter((o) -> {
                            return o instanceof Stereotype;
                        }).map((o) -> {
                            return (Stereotype)o;
                        }).collect(Collectors.toList());
                        // With no stereotypes no element can match, so the additional elements are
                        // not even read.
                        if (!stereotypes.isEmpty()) {
                            List<Element> additionalElements = TableSaveLoadManager.getAdditionalElements(diagram);
                            Iterator additionalIterator = additionalElements.iterator();

                            // The first match ends the scan; one such element is enough to set the
                            // flag for the whole table.
                            while(additionalIterator.hasNext()) {
                                Element element = (Element)additionalIterator.next();
                                if (Table183ConverterFactory.this.matchesStereotypeFilter(stereotypes, element)) {
                                    TableSaveLoadManager.setTypesIncludeSubtypes(diagram, true);
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        };
    }

    // True when the element is accepted only once stereotype subtypes are taken into account.
    private boolean matchesStereotypeFilter(List<Stereotype> stereotypes, Element element) {
        // Example: an element accepted by some stereotype with strict false gives false and leaves
        // the flag alone; an element rejected by all with strict false but accepted by one with
        // strict true gives true.
        if (this.matchesStereotype(stereotypes, element, false)) {
            return false;
        } else {
            return this.matchesStereotype(stereotypes, element, true);
        }
    }

    /**
     * Returns true at the first stereotype that accepts the element, and false for an empty list.
     * The candidate must be an Element, or the cast throws ClassCastException.
     */
    private boolean matchesStereotype(List<Stereotype> stereotypes, Object candidate, boolean strict) {
        Element element = (Element)candidate;
        Iterator stereotypeIterator = stereotypes.iterator();

        Stereotype stereotype;
        // Each pass takes the next stereotype, and the loop stops at the first one for which
        // acceptByStereotype returns true, which leads to the return of true after the loop.
        do {
            if (!stereotypeIterator.hasNext()) {
                return false;
            }

            stereotype = (Stereotype)stereotypeIterator.next();
        } while(!DefaultTableElementFilter.acceptByStereotype(element, stereotype, strict));

        return true;
    }
}
