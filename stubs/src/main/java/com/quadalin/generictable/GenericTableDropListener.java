// Stand-in for the host modelling tool's API (generic table plug-in): the tables' drop listener; model elements dropped on a table are inserted as its rows.
package com.quadalin.generictable;

import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtableimpl.DiagramTableImpl;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class GenericTableDropListener extends DropTargetAdapter
{
    // The flavor the host's trees drag model elements in: a List of the elements.
    public static final DataFlavor ELEMENTS_FLAVOR = new DataFlavor(List.class, "Model Elements");
    private final Table table;

    public GenericTableDropListener(Table table)
    {
        this.table = table;
    }

    // The dropped elements are inserted before the row they are dropped on (at the end elsewhere).
    @Override
    public void drop(DropTargetDropEvent event)
    {
        Transferable transferable = event.getTransferable();
        if (!(table instanceof DiagramTableImpl) || !transferable.isDataFlavorSupported(ELEMENTS_FLAVOR))
        {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(event.getDropAction());
        List<Element> elements = new ArrayList<>();
        try
        {
            for (Object dropped : (List<?>) transferable.getTransferData(ELEMENTS_FLAVOR))
            {
                if (dropped instanceof Element)
                {
                    elements.add((Element) dropped);
                }
            }
        }
        catch (UnsupportedFlavorException | IOException e)
        {
            event.dropComplete(false);
            return;
        }
        Component target = event.getDropTargetContext().getComponent();
        int row = target instanceof JTable ? ((JTable) target).rowAtPoint(event.getLocation()) : -1;
        ((DiagramTableImpl) table).insertRowsByElements(elements, row);
        event.dropComplete(true);
    }
}
