/*
 * Fills in a newly created table diagram's "hideColumns" stereotype value from the hidden-column
 * ids that its registered table settings resolve to, at most once per diagram. The constructor
 * subscribes to the project's property changes and dispose unsubscribes. propertyChange reacts
 * only to "Diagram Created" events raised while the command history offers a command for
 * appending. A boolean property stored in the diagram's property manager records that the step
 * ran, so later events for the same diagram skip it.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.diagramtableimpl.TableSettingsRegistry;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.BooleanProperty;
import com.quadalin.magicdraw.properties.PropertyManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class HideColumnsInitializer implements PropertyChangeListener {

    /**
     * Key of the boolean property kept on the diagram presentation element as the once-only
     * marker.
     */
    private static final String INITIALIZED_KEY = "HIDE_COLUMNS_INITIALIZED";
    private Project project;

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public HideColumnsInitializer(Project project) {
        this.project = project;
        // Registration happens in the constructor, so the listener receives events as soon as it
        // exists; dispose must be called to detach it.
        project.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ("Diagram Created".equals(event.getPropertyName())) {
            // When getCommandForAppending returns null, the event is ignored and the diagram is
            // neither changed nor marked, so a later event can still initialize it.
            if (project.getCommandHistory().getCommandForAppending() != null) {
                Object newValue = event.getNewValue();
                if (newValue instanceof DiagramPresentationElement) {
                    DiagramPresentationElement pe = (DiagramPresentationElement) newValue;
                    Element element = pe.getActualElement();
                    // Only diagram tables are handled; other diagram kinds pass through untouched.
                    if (MagicDrawProfile.isDiagramTable(element)) {
                        if (!isInitialized(pe)) {
                            // Settings are looked up by the diagram type string; a type with no
                            // registered settings leaves the diagram unchanged and unmarked.
                            TableSettings settings = TableSettingsRegistry.getInstance().getSettings(pe.getDiagramType().getType());
                            if (settings != null) {
                                Set<String> actualHideColumns = ColumnHelper.getHiddenColumnIds(project, settings);
                                // An empty hidden set leaves the stereotype value as it is, but
                                // the diagram is still marked as initialized below.
                                if (!actualHideColumns.isEmpty()) {
                                    StereotypesHelper.setStereotypePropertyValue(element,
                                            MagicDrawProfile.getInstance(element).getDiagramTable(),
                                            "hideColumns", actualHideColumns);
                                }
                                markInitialized(pe);
                            }
                        }
                    }
                }
            }
        }
    }


    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void dispose() {
        project.removePropertyChangeListener(this);
    }

    /**
     * A null element or a missing property both count as not initialized; the cast assumes
     * anything stored under the key is a BooleanProperty.
     */
    private static boolean isInitialized(DiagramPresentationElement diagramPresentationElement) {
        if (diagramPresentationElement != null) {
            PropertyManager propertyManager = diagramPresentationElement.getPropertyManager();
            BooleanProperty property = (BooleanProperty) propertyManager.getProperty(INITIALIZED_KEY);
            return property != null && property.getBoolean();
        }
        return false;
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void markInitialized(DiagramPresentationElement diagramPresentationElement) {
        // The re-check keeps a second property from being added under the same key, and null is
        // ignored.
        if (diagramPresentationElement != null && !isInitialized(diagramPresentationElement)) {
            BooleanProperty property = new BooleanProperty(INITIALIZED_KEY, true);
            diagramPresentationElement.getPropertyManager().addProperty(property);
        }
    }
}
