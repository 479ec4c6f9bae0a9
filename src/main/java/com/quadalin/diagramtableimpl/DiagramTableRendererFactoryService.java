/*
 * Keeps one renderer/editor factory per diagram table within a project. Each factory is built on
 * first request from the registered TablePropertiesCreators, and it stays cached by Diagram until
 * removeFactory drops it. forProject returns the service already registered for the project, or
 * creates one. It creates none for a closed or closing project and then returns null.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TablePropertiesCreator;
import com.quadalin.diagramtable.TablePropertiesRegistry;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.project.service.AbstractProjectService;
import com.quadalin.magicdraw.properties.qproperties.ui.QPropertiesRendererEditorFactory;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Factory service providing references to {@link QPropertiesRendererEditorFactory}.
 *
 * This service is needed in order to maintain single instance of renderer factory for a single project.
 *
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public final class DiagramTableRendererFactoryService extends AbstractProjectService
{
	@CheckForNull
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public static synchronized DiagramTableRendererFactoryService forProject(Project project) {
		// The method is synchronized on the class, so lookup and creation do not interleave
		// between callers.
		DiagramTableRendererFactoryService instance = getInternalInstance(DiagramTableRendererFactoryService.class,
				project);
		if (instance == null && !project.isProjectClosed() && !project.isClosing()) {
			instance = new DiagramTableRendererFactoryService(project);
		}

		return instance;
	}

	/**
	 * Cache of generated or reused renderer editors
	 */
	private Map<Diagram, QPropertiesRendererEditorFactory> factoryCache;

	private DiagramTableRendererFactoryService(Project project) {
		super(project);

		factoryCache = new HashMap<Diagram, QPropertiesRendererEditorFactory>();
	}

	/**
	 * @return factory for requested diagram table.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public QPropertiesRendererEditorFactory getFactory(Diagram diagram) {
		// The Diagram object is the key, so each diagram gets its own factory even though all
		// factories are built from the same creators.
		QPropertiesRendererEditorFactory factory = this.factoryCache.get(diagram);

		if (factory == null) {
			factory = new QPropertiesRendererEditorFactory();
			for (TablePropertiesCreator creator : TablePropertiesRegistry.getInstance().getCreators()) {
				for (Class<?> propertyType : creator.getProperties()) {
					TableCellRenderer renderer = creator.getRenderer(propertyType);
					TableCellEditor editor = creator.getEditor(propertyType);
					// A property type is registered only when its creator supplies both a renderer
					// and an editor. If either one is missing, that type gets neither.
					if (renderer != null && editor != null) {
						factory.setRenderer(propertyType, renderer);
						factory.setEditor(propertyType, editor);
					}
				}
			}
			this.factoryCache.put(diagram, factory);
		}
		return factory;
	}

	/**
	 * Remove the cached factory.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void removeFactory(Diagram diagram) {
		// Removing a diagram that is not cached does nothing. The next getFactory call for a
		// removed diagram rebuilds its factory from the registry.
		this.factoryCache.remove(diagram);
	}

}
