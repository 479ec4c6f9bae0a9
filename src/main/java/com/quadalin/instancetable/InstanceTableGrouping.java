/*
 * Groups table content for instance tables through an element grouping over the diagram's project.
 * It changes two things: content is routed through InstanceHierarchyContentSource, and membership
 * is widened so that an element also counts when any of its instance ancestors is a table element.
 * The membership check asks the inherited predicate first. Only when that fails does it walk
 * parents from getInstanceParents recursively, using a per-path visited set to stop on cycles.
 */
package com.quadalin.instancetable;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.grouping.ElementGrouping;
import com.quadalin.magicdraw.ui.dsl.AdditionalContentSource;
import com.quadalin.magicdraw.ui.dsl.ContentSourceDecorator;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.utils.CollectionUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.Nonnull;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class InstanceTableGrouping extends ElementGrouping
{
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public InstanceTableGrouping(Table table)
  {
    // Only the project derived from the table's diagram element is passed up; the table itself is
    // not stored.
    super(Project.getProject(table.getDiagramElement()));
  }

  @Nonnull
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  protected ContentSourceDecorator createContentSource(AdditionalContentSource provider) {
    return new InstanceHierarchyContentSource(provider);
  }

  @Override
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  protected BiFunction<Collection<Element>, Element, Boolean> createMembershipPredicate(Collection<Element> tableElements)
  {
    BiFunction<Collection<Element>, Element, Boolean> superPredicate = super.createMembershipPredicate(tableElements);
    // The inherited predicate stays the first check. The method reference supplies instance
    // parents, which are null for elements no instance owns, so the walk ends at once for them.
    return new TransitiveMembershipFunction(superPredicate, InstanceHierarchyContentSource::getInstanceParents);
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  private static class TransitiveMembershipFunction
    implements BiFunction<Collection<Element>, Element, Boolean>
  {
    private final BiFunction<Collection<Element>, Element, Boolean> delegate;
    /**
     * Returns null rather than an empty collection when there are no parents; reachesAny relies on
     * that as its stop case.
     */
    private final Function<Element, Collection<? extends Element>> parentsFunction;

    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    TransitiveMembershipFunction(BiFunction<Collection<Element>, Element, Boolean> delegate, Function<Element, Collection<? extends Element>> parentsFunction)
    {
      this.delegate = delegate;
      this.parentsFunction = parentsFunction;
    }

    @Override
    @Deprecated
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    public Boolean apply(Collection<Element> tableElements, Element element)
    {
      // Short-circuits, so the parent walk runs only when the inherited predicate says false. Each
      // call starts with a fresh visited set, so no state carries over between elements.
      return Boolean.valueOf((this.delegate.apply(tableElements, element).booleanValue()) || reachesAny(tableElements, element, new HashSet<>()));
    }

    // Follows the parents of the element transitively, skipping already visited ones on the current path.
    private boolean reachesAny(Collection<Element> tableElements, Element element, Set<Element> checked)
    {
      Collection parents = this.parentsFunction.apply(element);
      if (parents == null) {
        return false;
      }
      // Direct parents are tested before recursion. Example: A is nested in B, B in C, and C is in
      // the table. The call for A finds no match, recurses to B, and B's parents contain C, giving
      // true.
      if (CollectionUtils.containsAny(tableElements, parents))
        return true;
      for (Element next : (Collection<Element>) parents) {
        if (!checked.contains(next))
        {
          // Each branch copies the visited set and adds the next parent. A cycle such as A to B to
          // A therefore ends when B comes up again, but a parent reached by two different paths is
          // walked once per path.
          Set newChecked = new HashSet<>(checked);
          newChecked.add(next);
          if (reachesAny(tableElements, next, newChecked))
            return true;
        }
      }
      return false;
    }
  }
}
