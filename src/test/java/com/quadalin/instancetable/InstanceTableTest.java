/*
 * Builds Car and Wheel instances whose slots hold their part instances, two levels deep. It then
 * marks the table diagram as an instance table with Car as its row type. After opening, only car1
 * is a top row, with wheel1 as its child row. Expanding wheel1 with Ctrl+Right brings in bolt1, so
 * parts are shown at any depth. The helper instance is what nests the parts: each instance gets
 * one slot holding the given parts as values.
 */
package com.quadalin.instancetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.TableSaveLoadManager;
import com.quadalin.diagramtable.TableUser;
import com.quadalin.diagramtable.TestHost;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.magicdraw.example.HostExample;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Slot;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InstanceTableTest
{
    /**
     * The instance is owned by the given element and typed by one classifier. With no parts, its
     * single slot stays empty.
     */
    private static InstanceSpecification instance(String name, Element owner, Classifier type, InstanceSpecification... parts)
    {
        InstanceSpecification instance = new InstanceSpecification();
        instance.setName(name);
        instance.setOwner(owner);
        instance.getClassifier().add(type);
        Slot slot = new Slot();
        slot.setOwner(instance);
        slot.getValue().addAll(List.of(parts));
        return instance;
    }

    @Test
    void rowsOfCarInstancesHoldTheirNestedInstancesAsMembersAtAnyDepth() throws Exception
    {
        TestHost.openTable(); // starts the host
        DiagramPresentationElement diagram = HostExample.openTable(TestHost.TABLE_TYPE, "Car", "Wheel");
        Diagram table = diagram.getDiagram();
        Element scope = table.getOwner();
        // The first two owned elements of the table's owner are taken as Car and Wheel, in that
        // order.
        Iterator<Element> classes = scope.getOwnedElement().iterator();
        Classifier car = (Classifier) classes.next();
        Classifier wheel = (Classifier) classes.next();
        // All model changes, including the stereotype and the row type, are made in one session.
        SessionManager.getInstance().executeInsideSession(diagram.getProject(), "Instance Table", () ->
        {
            // wheel1 and its bolt are no car instances, but are parts of car1
            InstanceSpecification bolt = instance("bolt1", scope, wheel);
            // car1's slot holds wheel1, and wheel1's slot holds bolt1, so bolt1 is a part of car1
            // two levels down.
            instance("car1", scope, car, instance("wheel1", scope, wheel, bolt));
            // A Wheel instance that is no part of any car, and so is expected in no row.
            instance("spare", scope, wheel);
            StereotypesHelper.addStereotype(table, MagicDrawProfile.getInstance(table).getInstanceTable());
            TableSaveLoadManager.setTagValue(table, "rowElementType", List.of(car));
        });
        SwingUtilities.invokeAndWait(diagram::open);
        TableUser.drain();
        TestHost.Opened opened = new TestHost.Opened(diagram, (DiagramTableImpl) TableManager.getTable(diagram));

        // spare is absent, and bolt1 is not shown before wheel1 is expanded.
        assertEquals(List.of("car1", "wheel1"), opened.rowNames());
        List<? extends DiagramTableRow> rows = opened.table().getRows();
        // wheel1's row is a child of car1's row and reports isReal as true.
        assertSame(rows.get(0), rows.get(1).getParent());
        assertTrue(rows.get(1).isReal());
        SwingUtilities.invokeAndWait(() ->
        {
            opened.table().getPropertyTable().setRowSelectionInterval(1, 1);
            // Row 1, which is wheel1, is selected, then Ctrl+Right is sent; the next assertion
            // expects bolt1 as a third row.
            TableUser.key(opened.table().getPropertyTable(), KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK);
        });
        assertEquals(List.of("car1", "wheel1", "bolt1"), opened.rowNames());
    }
}
