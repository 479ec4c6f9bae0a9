/*
 * Lets the legend actions work on diagram tables by keeping the table's legends in the "legends"
 * tag of the DiagramTable stereotype on the diagram element, without placing legend symbols. It
 * takes part only for diagrams that TableManager recognizes as tables. Showing legends writes the
 * tag and returns no presentation elements. Removing legends runs the base removal, then takes the
 * removed elements out of the tag and clears the tag when nothing is left. After legends are
 * created, the specification of the first created class is opened.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.magicdraw.commands.MacroCommand;
import com.quadalin.magicdraw.legend.ui.actions.DiagramLegendActionParticipantRegistry;
import com.quadalin.magicdraw.ui.dialogs.specifications.SpecificationDialogManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableLegendParticipant extends DiagramLegendActionParticipantRegistry.AbstractDiagramLegendActionParticipant
{
	/**
	 * Creates legend participant for diagram table elements.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public DiagramTableLegendParticipant() {
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public boolean canParticipate(@CheckForNull DiagramPresentationElement diagram) {
		return TableManager.isTable(diagram);
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public Collection<? extends PresentationElement> displayLegends(MacroCommand parentCommand,
			DiagramPresentationElement diagram, Collection<? extends Element> elements) {
		// No legend symbols are drawn on a table, so an empty collection is returned after the tag
		// is set.
		StereotypesHelper.setStereotypePropertyValue(diagram.getDiagram(),
				MagicDrawProfile.getInstance(diagram).getDiagramTable(), "legends", elements, true);
		return Collections.emptyList();
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void removeLegends(MacroCommand macroCommand, DiagramPresentationElement diagram,
			Collection<? extends Element> legendsToRemove) {
		super.removeLegends(macroCommand, diagram, legendsToRemove);

		Stereotype tableStereotype = MagicDrawProfile.getInstance(diagram).getDiagramTable();
		String propertyName = "legends";
		Diagram diagramElement = diagram.getDiagram();
		List<?> tableLegendsList = StereotypesHelper.getStereotypePropertyValue(diagramElement,
				tableStereotype, propertyName);

		// The remaining values are written back explicitly below, rather than relying on changes
		// to the list returned above.
		tableLegendsList.removeAll(legendsToRemove);
		// When nothing remains, the tag is cleared instead of being set to an empty list.
		if (tableLegendsList.isEmpty()) {
			StereotypesHelper.clearStereotypeProperty(diagramElement, tableStereotype, propertyName);
		} else {
			StereotypesHelper.setStereotypePropertyValue(diagramElement, tableStereotype, propertyName,
					tableLegendsList);
		}
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void layoutLegends(DiagramPresentationElement diagram, Collection<? extends PresentationElement> legends) {
		// add if needed
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void afterLegendsCreated(Collection<? extends com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class> classes) {
		// Only the first class in iteration order has its specification opened; an empty
		// collection does nothing.
		if (!classes.isEmpty()) {
			SpecificationDialogManager.getManager().editSpecification(classes.iterator().next());
		}
	}
}
