/*
 * Row filter that decides, per element, whether it matches any row element type saved under the
 * diagram's "rowElementType" tag. Each type is tried as a stereotype applied to the element, then
 * as a classifier of an instance specification, then by name against the element's Java class. The
 * saved subtypes flag widens each check to specializations or superclasses.
 */
package com.quadalin.diagramtable;

import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Classifier;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.quadalin.uml2.ext.magicdraw.mdprofiles.Stereotype;

import java.util.List;
import java.util.function.Predicate;

/**
 * Accepts the elements of a table's row element types, read from its diagram when tested: an
 * element whose metaclass is named by a type, an instance of a type classifier, or an element
 * with a type stereotype. With "types include subtypes" saved, the subtypes of the types count
 * too. A table without types accepts every element.
 */
public class DefaultTableElementFilter implements Predicate<Element>
{
    private final Diagram diagram;

    public DefaultTableElementFilter(Diagram diagram)
    {
        this.diagram = diagram;
    }

    @Override
    public boolean test(Element element)
    {
        // Types and the subtypes flag are read on every test, so changes saved to the diagram
        // apply without a new filter.
        List<Element> types = TableSaveLoadManager.getTagElements(diagram, "rowElementType");
        boolean subtypes = TableSaveLoadManager.isTypesIncludeSubtypes(diagram);
        return types.isEmpty() || types.stream().anyMatch(type -> acceptByType(element, type, subtypes));
    }

    private static boolean acceptByType(Element element, Element type, boolean includeSubtypes)
    {
        // A stereotype type returns here, so it is never used as a classifier of instances or as a
        // metaclass name.
        if (type instanceof Stereotype)
        {
            return acceptByStereotype(element, (Stereotype)type, includeSubtypes);
        }
        if (element instanceof InstanceSpecification && type instanceof Classifier)
        {
            // An instance matches when any of its classifiers is the type or, with subtypes,
            // specializes it; if none does, the name check below still runs.
            for (Classifier classifier : ((InstanceSpecification)element).getClassifier())
            {
                if (isKindOf(classifier, (Classifier)type, includeSubtypes))
                {
                    return true;
                }
            }
        }
        if (type instanceof NamedElement)
        {
            String metaclass = ((NamedElement)type).getName();
            // Without subtypes the loop checks only the element's own runtime class; with them it
            // follows superclasses up to Object, never interfaces. A type named "Element" matches
            // only an element whose class, or with subtypes a superclass, has that simple name.
            for (java.lang.Class<?> c = element.getClass(); c != null; c = includeSubtypes ? c.getSuperclass() : null)
            {
                if (c.getSimpleName().equals(metaclass))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param includeSubtypes false to accept only the stereotype itself, true to accept its
     *                        substereotypes too
     * @return whether the stereotype (or, with includeSubtypes, a substereotype) is applied to the element
     */
    public static boolean acceptByStereotype(Element element, Stereotype stereotype, boolean includeSubtypes)
    {
        for (Stereotype applied : StereotypesHelper.getStereotypes(element))
        {
            if (isKindOf(applied, stereotype, includeSubtypes))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isKindOf(Classifier classifier, Classifier general, boolean includeSubtypes)
    {
        if (classifier == general)
        {
            return true;
        }
        // Recurses through general classifiers. If A specializes B and B specializes C,
        // isKindOf(A, C, true) goes A, B, C and returns true; with false it stops at A and returns
        // false.
        return includeSubtypes && classifier.getGeneral().stream().anyMatch(g -> isKindOf(g, general, true));
    }
}
