/*
 * Upgrades diagram tables from files in the range built from "18.0 beta" by rebuilding two stored
 * settings. The additional-element list is rebuilt from the saved row element IDs, and the
 * types-include-subtypes flag is rebuilt from the table's element types. Each converter holds the
 * project given to createDiagramConverter and uses it to resolve IDs. Tables whose diagram type
 * has no registered TableSettings are skipped entirely.
 */
package com.quadalin.diagramtable.converters;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.TableTypesManager;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.TableSettingsRegistry;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverter;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverterImpl;
import com.quadalin.magicdraw.persistence.xmi.convert.load.EarlierMagicDrawXmiExporterRange;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class Table18ConverterFactory extends MagicDrawProjectConverterFactory {
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Table18ConverterFactory() {
        super(new EarlierMagicDrawXmiExporterRange("18.0 beta"));
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramConverter createDiagramConverter(Project project) {
        // A new converter is made on each call and bound to that call's project.
        return new TableSettingsConverter(project);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private static class TableSettingsConverter extends DiagramConverterImpl {
        private final Project project;

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public TableSettingsConverter(Project project) {
            this.project = project;
        }

        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        public void convertDiagramType(DiagramPresentationElement presentation) {
            Diagram diagram = presentation.getElement();
            if (MagicDrawProfile.isDiagramTable(diagram)) {
                // Settings are looked up by the diagram's type name; a null result means the type
                // is not registered, and nothing is converted.
                TableSettings settings = TableSettingsRegistry.getInstance().getSettings(presentation.getDiagramType().getType());
                if (settings != null) {
                    this.loadAdditionalElements(diagram);
                    this.updateTypesIncludeSubtypes(diagram, settings);
                }
            }

        }

        /**
         * Example: the types [a Class, a Stereotype] store true, and the types [a Class] store
         * false; the value is written in every case, so an empty type list stores false.
         */
        private void updateTypesIncludeSubtypes(Diagram diagram, TableSettings settings) {
            List<Element> typeElements = TableTypesManager.getTableElementTypes(diagram, settings);
            boolean typesIncludeSubtypes = false;
            Iterator typeIterator = typeElements.iterator();

            while (typeIterator.hasNext()) {
                Element type = (Element) typeIterator.next();
                if (type instanceof Stereotype) {
                    typesIncludeSubtypes = true;
                    break;
                }
            }

            TableSaveLoadManager.setTypesIncludeSubtypes(diagram, typesIncludeSubtypes);
        }

        private void loadAdditionalElements(Element element) {
            // The saved IDs may hold more than an element ID, so each one is split below and only
            // its first part is used.
            List additionalElementsIds = TableSaveLoadManager.getRowElementIDs(element);
            ArrayList result = new ArrayList();
            Iterator idIterator = additionalElementsIds.iterator();

            while (idIterator.hasNext()) {
                String id = (String) idIterator.next();
                String[] pair = ColumnHelper.splitId(id);
                // An ID that splits into nothing is skipped instead of causing an index error.
                if (pair.length > 0) {
                    BaseElement baseElement = this.project.getElementByID(pair[0]);
                    // IDs that resolve to nothing, or to a base element that is not an Element,
                    // are dropped without notice.
                    if (baseElement instanceof Element) {
                        result.add(baseElement);
                    }
                }
            }

            // The stored list is replaced only when at least one ID resolved, so a table where
            // none resolve keeps its existing additional elements.
            if (!result.isEmpty()) {
                TableSaveLoadManager.setAdditionalElements(element, result);
            }

        }
    }
}
