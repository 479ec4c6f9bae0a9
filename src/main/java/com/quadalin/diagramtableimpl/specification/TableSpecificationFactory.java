/*
 * Chooses table-specific specification parts for diagrams that TableManager identifies as tables.
 * visitDiagram installs a TableSpecificationComponent and createConfigurator returns a
 * TableQPropertiesConfigurator. Non-table diagrams fall back to the superclass visit, or get null
 * from createConfigurator. Both checks first ask the diagram's project for its diagram object and
 * pass that to TableManager.isTable.
 */
package com.quadalin.diagramtableimpl.specification;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesConfigurator;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.SpecificationGeneralComponentFactory;
import com.quadalin.magicdraw.ui.dialogs.specifications.tree.node.ElementSpecificationNode;
import com.quadalin.uml2.ext.jmi.reflect.VisitorContext;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class TableSpecificationFactory extends SpecificationGeneralComponentFactory {
	@Override
	public void visitDiagram(Diagram diagram, VisitorContext visitorContext) {
		// TableManager.isTable receives the object that the project returns for this diagram, not
		// the model element itself.
		if (TableManager.isTable(Project.getProject(diagram).getDiagram(diagram))) {
			setComponent(new TableSpecificationComponent(diagram));
		} else {
			// Only non-table diagrams reach the inherited handling, so table diagrams never get
			// the general component.
			super.visitDiagram(diagram, visitorContext);
		}
	}

	@Deprecated
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	public QPropertiesConfigurator createConfigurator(Element element, ElementSpecificationNode node) {
		if ((element instanceof Diagram)) {
			Diagram diagram = (Diagram) element;
			if (TableManager.isTable(Project.getProject(element).getDiagram(diagram))) {
				return new TableQPropertiesConfigurator();
			}
		}
		// Non-diagram elements and non-table diagrams both get null, meaning this factory provides
		// no configurator for them.
		return null;
	}
}
