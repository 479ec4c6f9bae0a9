/*
 * Forwards changes to a table's element set to the diagram used-elements notifier. When a Table
 * fires AddElements, RemoveElements or CreateTable, the notifier of the table's project is told
 * that the table's diagram changed.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.diagram.DiagramUsedElementsChangeNotifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class UsedElementsChangeListener implements PropertyChangeListener
{
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public UsedElementsChangeListener()
    {

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        if (("AddElements".equals(propertyName) || "RemoveElements".equals(propertyName) || "CreateTable".equals(propertyName)))
        {
            Object source = evt.getSource();
            // Events with a matching name but a source that is not a Table are ignored.
            if ((source instanceof Table))
            {
                Diagram diagram = ((Table) source).getDiagramElement();
                // The project is resolved from the table's diagram element, so the notifier used
                // is the one of the project that owns that diagram.
                DiagramUsedElementsChangeNotifier.getInstance(Project.getProject(diagram)).elementsChanged(diagram);
            }
        }
    }
}
