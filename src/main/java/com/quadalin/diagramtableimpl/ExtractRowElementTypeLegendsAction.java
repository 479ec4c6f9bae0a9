/*
 * Supplies the elements for a legend-extraction action from the diagram table stereotype applied
 * to the current diagram. getElements passes the current diagram to collectLegendElements, which
 * reads the rowElementType tag and keeps only its Element values. When the typesIncludeSubtypes
 * tag holds true, the result is replaced by the classifiers derived recursively from those types.
 * The private helpers read a tag value, take a leading boolean, and filter a list by class.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.magicdraw.legend.ui.actions.ExtractLegendsAction;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.jmi.helpers.ClassifierHelper;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Extract Legends action for the row element types of a diagram table.
 */
@Deprecated
@NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
public class ExtractRowElementTypeLegendsAction extends ExtractLegendsAction {

    public ExtractRowElementTypeLegendsAction() {
        // The same resource key serves as the action ID and as the key for the action's display
        // text.
        super( "EXTRACT_LEGENDS_FROM_ROW_ELEMENT_TYPE",
                TablesResources.getString( "EXTRACT_LEGENDS_FROM_ROW_ELEMENT_TYPE" ) );
    }

    @Override
    protected List<Element> getElements() {
        final DiagramPresentationElement diagram = getDiagram();
        if ( diagram != null ) {
            return collectLegendElements( diagram );
        } else {
            // With no current diagram there is nothing to read tags from, so the action gets an
            // empty, immutable list.
            return Collections.emptyList();
        }
    }

    @Deprecated
    @NotApi( reason = "Acme internal source code. This code can be obfuscated and changed on each build." )
    public List<Element> collectLegendElements( final DiagramPresentationElement diagramPE ) {
        List<Element> legendElements;
        final Diagram diagram = diagramPE.getDiagram();
        final List<?> elementTypes = getStereotypeProperty( diagram, "rowElementType" );
        // The flag is true only when the tag's first value is a Boolean true; an empty tag value
        // counts as false.
        final boolean includeSubtypes = getFirstBoolean( getStereotypeProperty( diagram, "typesIncludeSubtypes" ) );
        legendElements = filterInstances( elementTypes, Element.class );
        if( includeSubtypes ) {
            // In this case the list becomes whatever getDerivedClassifiersRecursively returns for
            // the Classifier entries, so Element types that are not Classifiers do not reach the
            // result.
            legendElements = new ArrayList<>( ClassifierHelper.getDerivedClassifiersRecursively( filterInstances( legendElements, Classifier.class ) ) );
        }
        return legendElements;
    }

    private static List<?> getStereotypeProperty( final Diagram diagram, final String name ) {
        // Reads the named tag from the diagram table stereotype of the profile that is resolved
        // for this diagram.
        return StereotypesHelper.getStereotypePropertyValue( diagram, MagicDrawProfile.getInstance( diagram ).getDiagramTable(), name );
    }

    private static boolean getFirstBoolean( final Collection collection ) {
        // The collection must not be null. For example, [true, false] gives true, ["yes"] gives
        // false, and [] gives false.
        if( !collection.isEmpty() ) {
            final Object first = collection.iterator().next();
            if( first instanceof Boolean ) {
                return (Boolean)first;
            }
        }
        return false;
    }

    private static <T> List<T> filterInstances( final List<?> elements, final Class<T> type ) {
        // Keeps the original order and builds a new list, so the input list is left unchanged.
        return elements.stream().filter( type::isInstance ).map( type::cast ).collect( Collectors.toList() );
    }
}
