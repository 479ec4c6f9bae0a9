package com.quadalin.diagramtable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.custom.TableDiagramDescriptorReader;
import com.quadalin.diagramtable.custom.TableDiagramDescriptorWriter;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.DiagramTableActions;
import com.quadalin.diagramtableimpl.DiagramToolbarConfigurator;
import com.quadalin.diagramtableimpl.TableSettingsRegistry;
import com.quadalin.diagramtableimpl.TableToolbarConfigurator;
import com.quadalin.generictable.CustomGenericTableSettings;
import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;
import com.quadalin.magicdraw.ui.diagrams.CustomDiagramTypeCreationHelper;
import com.quadalin.magicdraw.ui.diagrams.CustomDiagramTypeDialog;
import com.quadalin.magicdraw.ui.diagrams.CustomDiagramTypePropertiesDialog;
import com.quadalin.magicdraw.ui.diagrams.CustomizableDiagramsManager;
import com.quadalin.magicdraw.ui.dialogs.MDDialogParentProvider;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.customization.ElementPropertiesNamesValidator;
import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.io.File;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Configurator for table diagram types. Each method handles only TableDiagramDescriptor instances
 * and reports any other descriptor as unhandled by returning false or null.
 */
@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class GenericTableConfigurator implements CustomizableDiagramsManager.Configurator {
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public GenericTableConfigurator() {
    }

    /**
     * Handles modal properties editor for creating diagram type instance or editing its properties.
     *
     * @param descriptor       the diagram descriptor instance
     * @param takenNames       the set of taken diagram type names
     * @param takenStereotypes the set of taken stereotype names
     * @return {@code Boolean.TRUE} if properties were successfully edited (OK option), {@code Boolean.FALSE} if
     * properties were unchanged (cancel option). {@code null} to stop processing.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public Boolean edit(AbstractCustomizableDiagramDescriptor descriptor, Set<String> takenNames,
                        Set<String> takenStereotypes) {
        // Any other descriptor type yields null, which the contract above treats as stop
        // processing, so this dialog never opens for them.
        if (descriptor instanceof TableDiagramDescriptor) {
            final CustomDiagramTypeDialog dialog = new CustomDiagramTypePropertiesDialog(MDDialogParentProvider.getProvider()
                    .getDialogOwner(), (TableDiagramDescriptor) descriptor, takenNames, takenStereotypes,
                    "Generic Table", "Creating+new+table+type") {
                // Property names typed in the dialog are checked with table rules, which reject
                // the reserved table properties.
                @Override
                @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
                @Deprecated
                protected ElementPropertiesNamesValidator createNamesValidator() {
                    return new TablePropertyNameValidator();
                }
            };
            // The dialog is modal, so setVisible blocks until it closes and the result is read
            // only after that.
            dialog.setVisible(true);
            // Any non-zero editing result counts as edited (TRUE), and zero counts as cancelled
            // (FALSE).
            return dialog.getEditingResult() != 0;
        }
        return null;
    }

    /**
     * Saves all changes made to diagram descriptor in persistent storage.
     *
     * @param descriptor descriptor to write
     * @return {@code true} if descriptor can be handled
     * @throws Exception in case of write failure
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public boolean write(AbstractCustomizableDiagramDescriptor descriptor) throws Exception {
        try {
            // Descriptors of other types are not saved here, and false tells the caller this
            // configurator did not handle them.
            if (descriptor instanceof TableDiagramDescriptor) {
                TableDiagramDescriptorWriter.save((TableDiagramDescriptor) descriptor);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Failures go back to the caller through wrapException, which returns the same
            // exception it was given.
            throw wrapException(e);
        }
    }

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public boolean register(AbstractCustomizableDiagramDescriptor descriptor) {
        // Only table descriptors register their type id with TableManager. Any other type returns
        // false and nothing is registered.
        if (descriptor instanceof TableDiagramDescriptor) {
            TableManager.registerNewTable(descriptor.getDiagramTypeId());
            return true;
        }
        return false;
    }

    /**
     * Reads diagram descriptor from persistent storage.
     *
     * @param f             file to read
     * @param diagramTypeId diagram type id or {@code null} if not defined
     * @return {@code null} if not readable, otherwise new descriptor instance
     * @throws Exception in case of read failure.
     */
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public AbstractCustomizableDiagramDescriptor read(File f, @CheckForNull String diagramTypeId) throws Exception {
        // Only the "DiagramTable" type id is read. A null or any other id returns null without
        // touching the file.
        if ("DiagramTable".equals(diagramTypeId)) {
            final TableDiagramDescriptor descriptor = TableDiagramDescriptorReader.read(f);
            // Registration runs under this configurator's lock, so two reads never interleave
            // their settings, toolbar and shortcut registrations.
            synchronized (this) {
                // A null from the reader means the file was not readable. It is returned as is,
                // and nothing is registered.
                if (descriptor != null) {
                    // One settings instance is shared by the registry, the toolbar and shortcut
                    // configurators and the actions, so all of them work from the same descriptor.
                    CustomGenericTableSettings settings = new CustomGenericTableSettings(descriptor);
                    TableSettingsRegistry.getInstance().addSettings(descriptor.getDiagramTypeId(), settings);
                    ActionsConfiguratorsManager.getInstance()
                            .addDiagramToolbarConfigurator(descriptor.getDiagramTypeId(),
                                    new TableToolbarConfigurator(settings));
                    ActionsConfiguratorsManager.getInstance()
                            .addDiagramShortcutsConfigurator(descriptor.getDiagramTypeId(),
                                    new DiagramToolbarConfigurator(settings));
                    DiagramTableActions.configure(settings);
                }
            }
            return descriptor;
        }
        return null;
    }

    /**
     * Name of custom diagram type.
     *
     * @return given diagram type name
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public String getName() {
        return TablesResources.getString("GENERIC_TABLE_TYPE");
    }

    /**
     * Creates basic new diagram descriptor instance for new diagram type.
     *
     * @return new basic diagram descriptor instance
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public AbstractCustomizableDiagramDescriptor createDescriptor() {
        return new TableDiagramDescriptor(DiagramTablePlugin.getPluginDescriptor());
    }

    /**
     * Allow to create descriptor for non-symbol diagram.
     *
     * @param diagram diagram context for which new diagram descriptor must be created.
     * @return new diagram descriptor instance configured from given <code>diagram</code> context.
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public AbstractCustomizableDiagramDescriptor createDescriptorFromDiagram(Diagram diagram) {
        TableDiagramDescriptor descriptor = new TableDiagramDescriptor(DiagramTablePlugin.getPluginDescriptor());
        // The descriptor starts from the plugin defaults and then takes its settings from the
        // given diagram.
        CustomDiagramTypeCreationHelper.configureNonSymbolDiagramDescriptor(diagram, descriptor);
        return descriptor;
    }

    /**
     * Decides if context diagram is acceptable for diagram creation.
     *
     * @param diagram diagram context
     * @return {@code true} if diagram is a diagram table
     */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    @Override
    public boolean isAcceptableDiagram(Diagram diagram) {
        return MagicDrawProfile.isDiagramTable(diagram);
    }

    private static Exception wrapException(Exception e) {
        return e;
    }
}
