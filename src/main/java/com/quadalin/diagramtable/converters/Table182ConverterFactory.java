/*
 * Rewrites stereotype-tag column names stored on diagram tables in older files, so that short
 * names become the qualified names that QPropertiesHelper now builds. For each table diagram, the
 * converter runs the same sync twice: once over the column ordering list and once over the
 * hidden-column list. Each run uses a reader and writer pair from TableSaveLoadManager. Entries
 * keep their positions, and a list is written back only when at least one entry was renamed.
 */
package com.quadalin.diagramtable.converters;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.persistence.xmi.convert.load.ConcreteMagicDrawXmiExporterRange;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverter;
import com.quadalin.magicdraw.persistence.xmi.convert.load.DiagramConverterImpl;
import com.quadalin.magicdraw.persistence.xmi.convert.load.EarlierMagicDrawVersionValidator;
import com.quadalin.magicdraw.persistence.xmi.convert.load.MagicDrawProjectConverterFactory;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesHelper;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.persistence.XmiExporterDescription;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.quadalin.utils.Utilities;

import java.util.List;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class Table182ConverterFactory extends MagicDrawProjectConverterFactory {
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Table182ConverterFactory() {
        // The accepted files are those passed by the base validator for "18.2 beta" plus those in
        // a concrete range built from the same string.
        super(new EarlierMagicDrawVersionValidator("18.2 beta") {
            private final ConcreteMagicDrawXmiExporterRange concreteRange = new ConcreteMagicDrawXmiExporterRange("18.2 beta");

            @Override
            @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public boolean isInRange(XmiExporterDescription exporterInfo) {
                // Either check alone is enough, and the concrete range is consulted only when the
                // inherited check rejects the exporter.
                return super.isInRange(exporterInfo) || this.concreteRange.isInRange(exporterInfo);
            }
        });
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramConverter createDiagramConverter(final Project project) {
        return new DiagramConverterImpl() {
            @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
            @Deprecated
            public void convertDiagramType(DiagramPresentationElement presentation) {
                Diagram diagram = presentation.getElement();
                if (MagicDrawProfile.isDiagramTable(diagram)) {
                    // The project captured from createDiagramConverter is what the sync uses to
                    // resolve tag names to model properties.
                    Table182ConverterFactory.syncStereotypeTagNames(diagram, project, TableSaveLoadManager::getColumnOrderingIds, TableSaveLoadManager::saveColumnOrderingIds);
                    Table182ConverterFactory.syncStereotypeTagNames(diagram, project, TableSaveLoadManager::getHiddenColumns, TableSaveLoadManager::saveHideColumnsValues);
                }

            }
        };
    }

    /**
     * Example: an entry that resolves to tag t of stereotype S is replaced by the "stereotypeTags"
     * name built from S and t; entries that are unresolved or already equal stay as they are.
     */
    private static void syncStereotypeTagNames(Diagram diagram, Project project, TagNamesReader tagNamesReader, TagNamesWriter tagNamesWriter) {
        boolean changed = false;
        List<String> tagNames = tagNamesReader.loadTagNames(diagram);

        for (int i = 0; i < tagNames.size(); ++i) {
            String oldTagName = tagNames.get(i);
            // Only stereotype-tag entries without a "::" separator are candidates; names that
            // already contain "::" are left alone.
            if ("stereotypeTags".equals(QPropertiesHelper.getTypeOfProperty(oldTagName)) && !oldTagName.contains("::")) {
                Property stereotypeTag = QPropertiesHelper.getStereotypeTag(oldTagName, project);
                // Tags that cannot be found, or whose owner is not a Stereotype, are kept
                // unchanged rather than dropped.
                if (stereotypeTag != null && stereotypeTag.getOwner() instanceof Stereotype) {
                    // The ID is built from the owning stereotype and the tag with the flag set to
                    // true, then wrapped as a "stereotypeTags" property name.
                    String newTagName = QPropertiesHelper.getQPropertyName(QPropertiesHelper.getStereotypeTagPropertyID((Stereotype) stereotypeTag.getOwner(), stereotypeTag, true), "stereotypeTags");
                    // Without this equality check, a name that computes to itself would still mark
                    // the list as changed and cause a write.
                    if (!Utilities.isEqual(oldTagName, newTagName)) {
                        tagNames.set(i, newTagName);
                        changed = true;
                    }
                }
            }
        }

        // Skipping the write when nothing changed leaves diagrams without short tag names
        // untouched.
        if (changed) {
            tagNamesWriter.saveTagNames(diagram, tagNames);
        }

    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private interface TagNamesWriter {
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        void saveTagNames(Diagram diagram, List<String> tagNames);
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    private interface TagNamesReader {
        @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
        @Deprecated
        List<String> loadTagNames(Diagram diagram);
    }
}
