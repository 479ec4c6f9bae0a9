/*
 * Wraps a content source so that instance specifications form their own hierarchy. Children of an
 * instance come from InstanceSpecificationHierarchyHelper. Other elements keep their normal
 * children, except instances that belong under a different instance. Parents combine the normal
 * parents with the instance parents. getInstanceParents is static and also serves
 * InstanceTableGrouping as its parent lookup for transitive membership.
 */
package com.quadalin.instancetable;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.ui.dsl.AdditionalContentSource;
import com.quadalin.magicdraw.ui.dsl.ContentSourceDecorator;
import com.quadalin.uml2.ext.jmi.helpers.InstanceSpecificationHierarchyHelper;
import com.quadalin.uml2.ext.jmi.helpers.StereotypesHelper;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.InstanceSpecification;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
class InstanceHierarchyContentSource extends ContentSourceDecorator
{
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public InstanceHierarchyContentSource(AdditionalContentSource provider)
  {
    super(provider);
  }

  @Override
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public Collection<? extends Element> getChildren(Element element)
  {
    // An instance's children bypass the wrapped source entirely and come only from the hierarchy
    // helper.
    if ((element instanceof InstanceSpecification)) {
      return InstanceSpecificationHierarchyHelper.getChildren((InstanceSpecification)element);
    }
    // Non-instance children always pass. An instance child passes only if this element is its
    // hierarchy parent or it is a top-level instance, so an instance nested under another instance
    // is not listed under any other element.
    return super.getChildren(element).stream().filter((child) -> {
      return isVisibleChild(element, child); } ).collect(Collectors.toList());
  }

  @Override
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public Collection<? extends Element> getParents(Element element)
  {
    Collection instanceParents = getInstanceParents(element);
    Collection parents = super.getParents(element);
    // With no ordinary parents, the instance parents are returned alone, or an empty list when
    // getInstanceParents gives null.
    if (parents.isEmpty()) {
      return instanceParents != null ? instanceParents : Collections.emptyList();
    }
    if ((instanceParents == null) || (instanceParents.isEmpty())) {
      return parents;
    }
    // Both sides are non-empty here and are merged into a HashSet, so duplicates collapse and
    // order is lost; for example, parents {P} and instance parents {P, Q} give {P, Q}.
    Collection result = new HashSet(parents);
    result.addAll(instanceParents);

    return result;
  }

  @CheckForNull
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public static Collection<InstanceSpecification> getInstanceParents(Element element)
  {
    // Starts empty, so a non-instance element, or an instance that no other instance owns, falls
    // through to the null return below.
    Collection instanceParents = Collections.emptyList();
    if ((element instanceof InstanceSpecification)) {
      InstanceSpecification instance = (InstanceSpecification)element;
      if (InstanceSpecificationHierarchyHelper.isInstanceOwnedByOtherInstance(instance)) {
        instanceParents = InstanceSpecificationHierarchyHelper.getParents(instance);
      }
    }
    // Empty is always reported as null, matching @CheckForNull, so callers must test for null
    // rather than for isEmpty; an empty result from the helper becomes null too.
    if (instanceParents.isEmpty()) {
      return null;
    }
    return instanceParents;
  }

  private static boolean isVisibleChild(Element parent, Element child)
  {
    if ((child instanceof InstanceSpecification)) {
      InstanceSpecification instance = (InstanceSpecification)child;
      // Compares by identity with the helper's parent, so only the exact hierarchy-parent object
      // counts as direct.
      return (isDirectChild(parent, instance)) || (isTopLevelInstance(instance));
    }

    return true;
  }

  private static boolean isDirectChild(Element parent, InstanceSpecification instance)
  {
    return parent == InstanceSpecificationHierarchyHelper.getParent(instance);
  }

  private static boolean isTopLevelInstance(InstanceSpecification instance)
  {
    // An instance is top level when no other instance owns it and it is not a stereotype
    // application instance.
    return 
      (!InstanceSpecificationHierarchyHelper.isInstanceOwnedByOtherInstance(instance)) && 
      (!StereotypesHelper.isAppliedStereotypeInstance(instance));
  }
}
