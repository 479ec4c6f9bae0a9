/*
 * Describes a diagram-table diagram type to the host by forwarding most queries to the
 * TableSettings given at construction. The singular name, plural name and abbreviation each fall
 * back in three steps: an explicit setting, then a string from the descriptor's property resource
 * provider, then a value built from the diagram type id. The settings' stereotypes are joined with
 * a fixed DiagramTable stereotype, and they are resolved to ids in a project only when every one
 * of them is found. Profile file names from the settings become File objects, which the
 * persistence helper uses to check whether those profiles are loaded.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsManager;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.DiagramStereotype;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.actions.DiagramContextAMConfigurator;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Feature;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.persistence.PersistenceHelper;
import com.quadalin.magicdraw.plugins.RequiredPluginInfo;
import com.quadalin.magicdraw.properties.IdentifiablePropertyResourceProvider;
import com.quadalin.magicdraw.uml.DiagramDescriptor;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.ui.ResizableIcon;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

/**
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableDescriptor extends DiagramDescriptor
{

	/**
	 * Settings used to construct diagram table.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	TableSettings settings;

	/**
	 * Descriptor for diagram tables.
	 *
	 * @param settings TableSettings used to construct diagram table.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public DiagramTableDescriptor(TableSettings settings) {
		// settings must not be null: it is dereferenced here before being stored, and every other
		// method reads it through the field.
		super.setCategory(settings.getDiagramsCategory());
		this.settings = settings;
	}

	@Override
	public String getDiagramTypeId() {
		return settings.getDiagramTypeId();
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	@Override
	public String getHelpID() {
		return settings.getHelpID();
	}

	@Override
	public String getSuperType() {
		// Every diagram table reports the class diagram as its super type, whatever its settings
		// hold.
		return "Class Diagram";
	}

	@Override
	public String getSingularDiagramTypeHumanName() {
		// With no human name in the settings and a type id of "Foo", the name is looked up under
		// the resource key "Foo". If no provider or string exists, the raw id "Foo" is returned.
		String name = settings.getDiagramTypeHumanName();
		if (name != null) {
			return name;
		}
		name = getLocalizedString(getDiagramTypeId());
		if (name != null) {
			return name;
		}
		return getDiagramTypeId();
	}

	@Override
	public String getPluralDiagramTypeHumanName() {
		String name = settings.getPluralDiagramTypeHumanName();
		if (name != null) {
			return name;
		}
		// The plural fallback appends "s" to the type id, so for id "Foo" both the resource key
		// and the last-resort name are "Foos".
		String localizedName = getLocalizedString(getDiagramTypeId() + "s");
		if (localizedName != null) {
			return localizedName;
		}
		return getDiagramTypeId() + "s";
	}

	@CheckForNull
	private String getLocalizedString(String key) {
		// Returns null when there is no resource provider id, no provider under that id, or no
		// string for the key; each caller then applies its own next fallback.
		String resourceProviderID = getResourceProviderID();
		if (resourceProviderID != null) {
			IdentifiablePropertyResourceProvider provider = Application.getInstance().getPropertyResourceManager()
					.getPropertyResourceProvider(resourceProviderID);
			if (provider != null) {
				// The default is null so that the check below can tell a missing key apart from a
				// found string.
				String result = provider.getString(key, null);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	@Override
	public boolean isCreatable() {
		return settings.isCreatable();
	}

	@Override
	public boolean isUsedForSymbols() {
		// Returns false for every table type, whatever its settings hold.
		return false;
	}

	@Override
	public AMConfigurator getDiagramToolbarConfigurator() {
		// The toolbar and shortcut configurators are built fresh on each call from the same
		// settings object.
		return new TableToolbarConfigurator(settings);
	}

	@Override
	public AMConfigurator getDiagramShortcutsConfigurator() {
		return new DiagramToolbarConfigurator(settings);
	}

	@Override
	public DiagramContextAMConfigurator getDiagramContextConfigurator() {
		// The context configurator adds no actions to the manager; it only reports priority 1.
		return new DiagramContextAMConfigurator() {
			@Override
			public void configure(final ActionsManager manager, final DiagramPresentationElement diagram,
					final PresentationElement[] selected,
					final PresentationElement requestor) {
				// nothing here yet
			}

			@Override
			public int getPriority() {
				return 1;
			}
		};
	}

	// Icons

	@Override
	public URL getSmallIconURL() {
		return settings.getGIFIconURL();
	}

	@Override
	public ResizableIcon getSVGIcon() {
		return settings.getSVGIcon();
	}

	/**
	 * Override to return {@link File} objects for profiles the table needs.
	 *
	 * @return collection of files that need to be opened on a table diagram.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	protected Collection<File> getProfiles() {
		// A null name array gives an empty list, so profileLoaded then checks an empty collection.
		// Each name becomes a File exactly as written.
		String[] names = getProfileFileNames();
		if (names != null) {
			return Arrays.stream(names).map(File::new).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public boolean profileLoaded(Project project) {
		return PersistenceHelper.areProfilesLoaded(project, getProfiles());
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public List getStereotypes(Project project) {
		// getStereotypeIds returns null when any stereotype is missing, and then the superclass
		// list is used. A non-null array always has at least one entry, because the DiagramTable
		// stereotype is always appended to the list.
		String[] stereotypeIds = getStereotypeIds(project);
		if (stereotypeIds != null && stereotypeIds.length > 0) {
			return Arrays.asList(stereotypeIds);
		}
		return super.getStereotypes(project);
	}

	@CheckForNull
	private String[] getStereotypeIds(Project project) {
		// Stereotypes are resolved by stereotype and profile name in list order, so each id sits
		// at the same index as its entry in getDiagramStereotypeList.
		List<DiagramStereotype> stereotypesList = getDiagramStereotypeList();
		String[] stereotypeIds = new String[stereotypesList.size()];
		for (int i = 0; i < stereotypesList.size(); i++) {
			DiagramStereotype stereotypeDescriptor = stereotypesList.get(i);
			Stereotype stereotype = StereotypesHelper.getStereotype(project, stereotypeDescriptor.getStereotypeName(),
					stereotypeDescriptor.getProfileName());
			// A single unresolved stereotype discards the whole result instead of returning a
			// partial array.
			if (stereotype == null) { // some stereotype not present
				return null;
			}
			stereotypeIds[i] = stereotype.getID();
		}
		return stereotypeIds;
	}

	@CheckForNull
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public String[] getProfileFileNames() {
		return settings.getProfileFileNames();
	}

	@CheckForNull
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public RequiredPluginInfo getRequiredPluginInfo() {
		return settings.getRequiredPlugin();
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public Collection<Feature> getRequiredFeatures() {
		return settings.getRequiredFeatures();
	}

	/**
	 * @return list of stereotypes that should be associated to the diagram created with this descriptor.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public List<DiagramStereotype> getDiagramStereotypeList() {
		// The settings array must not be null, since its length is read. The fixed DiagramTable
		// stereotype is added after the settings' own entries, so a settings array of two gives a
		// list of three with DiagramTable last.
		DiagramStereotype[] stereotypes = settings.getDiagramStereotypes();
		List<DiagramStereotype> list = new ArrayList<>(stereotypes.length);
		Collections.addAll(list, stereotypes);
		list.add(new DiagramStereotype("DiagramTable", "MagicDraw Profile"));
		return list;
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public boolean storeDiagramProperties() {
		// Always true, whatever the settings hold.
		return true;
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public String getAbbreviation() {
		String result = settings.getAbbreviation();
		if (result != null) {
			return result;
		}
		// The resource key is the type id with a prefix, for example "ABBREVIATION_Foo". The last
		// fallback is the singular human name, which has fallbacks of its own.
		result = getLocalizedString("ABBREVIATION_" + getDiagramTypeId());
		if (result != null) {
			return result;
		}
		return getSingularDiagramTypeHumanName();
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void configureNewDiagram(Diagram diagram, @CheckForNull Namespace owner) {
		// The base configuration runs first, and the settings then configure the diagram on top of
		// it.
		super.configureNewDiagram(diagram, owner);
		settings.configureNewDiagram(diagram, owner);
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public String getKind() {
		// The kind is the localized "TABLES" string, the same for every descriptor.
		return TablesResources.getString("TABLES");
	}
}
