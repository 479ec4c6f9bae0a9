/*
 * Checks which expression contexts are found for the table's property requests, and which query
 * editor the host gives for a table. A custom-column request on a row element and a scope request
 * on the diagram each resolve to a context with its own label, and a request with an unmatched
 * property name resolves to none. Looked up with the table stereotype's ID, the query editor is a
 * QueryEditor for the diagram and absent for a row element.
 */
package com.quadalin.diagramtable.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TestHost;
import com.quadalin.magicdraw.derivedproperty.PropertyRequestData;
import com.quadalin.magicdraw.expressions.ExpressionContext;
import com.quadalin.magicdraw.expressions.ExpressionContextFactory;
import com.quadalin.magicdraw.ui.dialogs.specifications.QueryExpressionEditor;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import org.junit.jupiter.api.Test;

class ExpressionsTest
{
    @Test
    void customColumnsAndScopeQueriesGetTheirContextsAndTableQueriesTheQueryEditor() throws Exception
    {
        TestHost.Opened opened = TestHost.openTable("Car");
        Diagram diagram = opened.diagram().getDiagram();
        Element car = opened.table().getRows().get(0).getElement();

        // The property name is "Table Custom Column", a colon, then the column name Cost; the
        // context's label shows that name before the expression text, and its context element is
        // the row element itself.
        ExpressionContext column = ExpressionContextFactory.findContext(new PropertyRequestData(car, "Table Custom Column:Cost"));
        ExpressionContext scope = ExpressionContextFactory.findContext(new PropertyRequestData(diagram, "Table Scope"));

        assertEquals("Custom column Cost price", column.getContextRepresentation("price"));
        assertSame(car, column.getContextElement());
        assertEquals("Table scope query ownedElement", scope.getContextRepresentation("ownedElement"));
        // "Table Custom" matches neither form, so no context is found.
        assertNull(ExpressionContextFactory.findContext(new PropertyRequestData(diagram, "Table Custom")));
        String tableStereotype = MagicDrawProfile.getInstance(diagram).getDiagramTable().getID();
        assertTrue(QueryExpressionEditor.find(diagram, tableStereotype) instanceof QueryEditor);
        // A row element is no table diagram, so no editor is found for it, although the same
        // stereotype ID is passed.
        assertNull(QueryExpressionEditor.find(car, tableStereotype));
    }
}
