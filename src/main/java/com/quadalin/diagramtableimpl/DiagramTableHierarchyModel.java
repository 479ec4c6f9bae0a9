/*
 * Builds the root rows of a table from the table's scope, taking elements from the table's scope
 * element provider. getRootGroups starts from the grouping model's roots. It can replace group
 * rows that stand for scope roots with their children, and it can fold chains of single-child
 * group rows into one row that records the skipped parents. Element changes are applied inside a
 * transaction, and the table selection is restored around the rebuild. RootScopeSettings supplies
 * the grouping model's roots: either query results in persistent order, or the default roots plus
 * the provider's additional elements.
 */
package com.quadalin.diagramtableimpl;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableScopeSettings;
import com.quadalin.diagramtable.TableSelectionManager;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.magicdraw.grouping.GroupingHierarchyModel;
import com.quadalin.magicdraw.grouping.HierarchyModelProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.DynamicScopeElementProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.QueryScopeElementProvider;
import com.quadalin.magicdraw.ui.diagrams.scope.events.ElementUpdateEvent;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.list.ElementMultipleProperty;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Hierarchy model that builds the rows of a {@link Table table} from the table's scope.
 *
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 *
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramTableHierarchyModel extends GroupingHierarchyModel<DiagramTableRow>
{
	/**
	 * The table whose scope element provider supplies all and additional elements. It is also
	 * handed to the scope settings and the row factory.
	 */
	private Table table;
	/**
	 * When true, getRootGroups folds chains of single-child group rows.
	 */
	private boolean compactRoots;

	/**
	 * @param scope Scope.
	 * @param table Table.
	 */
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public DiagramTableHierarchyModel(HierarchyModelProvider scope, Table table, boolean compactRoots) {
		super(scope, new RootScopeSettings(table), new DiagramTableRowGroupNodeFactory(table));
		this.compactRoots = compactRoots;
		this.table = table;
	}

	/**
	 * When elements were removed, cell editing is stopped first, so no open editor stays
	 * attached to a row the rebuild may remove. The dispatcher call is waited for, so editing has
	 * stopped before the transaction starts. The rebuild runs inside that transaction, with
	 * selection restored around it.
	 */
	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public void elementsChanged(ElementUpdateEvent added, ElementUpdateEvent removed,
			ElementUpdateEvent updated, boolean contextChange) {
		Table tb = getScopeSettings().getTable();
		if (!removed.isEmpty()) {
			TableUtils.invokeAndWaitOnDispatcher(tb, () -> TableUtils.stopEditing(tb.getPropertyTable()));
		}
		transactionStart(false);
		TableSelectionManager.restoreSelection(tb, () -> super.elementsChanged(added, removed, updated,
				contextChange));
		transactionEnd();
	}

	/**
	 * @return scope settings.
	 */
	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public TableScopeSettings getScopeSettings() {
		// The constructor passes a RootScopeSettings, which extends TableScopeSettings, so the
		// cast matches that object.
		return (TableScopeSettings) super.getScopeSettings();
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	@Override
	protected Collection<Element> getAllScopeElements() {
		// Both element sets are read from the table's provider on every call; nothing is cached
		// here.
		return table.getScopeElementProvider().getElements();
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	@Override
	protected Collection<Element> getAdditionalScopeElements() {
		return table.getScopeElementProvider().getAdditionalElements();
	}

	@Override
	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public List<DiagramTableRow> getRootGroups() {
		// A null result from the grouping model becomes an empty list, so this method never
		// returns null.
		List<DiagramTableRow> rootRows = super.getRootGroups();
		if (rootRows != null) {
			// A group row that is not real and whose element is a scope root is replaced by its
			// children; all other rows stay as they are. For example, roots [group A (a scope
			// root) with rows r1 and r2, row R3] become [r1, r2, R3].
			if (isNestedUnderScope()) {
				Collection<Element> scope = getScopeRootElements();
				List<DiagramTableRow> result = new ArrayList<>();
				for (DiagramTableRow row : rootRows) {
					if (!row.isReal() && scope.contains(row.getElement())) {
						List<DiagramTableRow> children = row.getGroupNodeChildren();
						if (children != null) {
							result.addAll(children);
						}
					} else {
						result.add(row);
					}
				}
				rootRows = result;
			}
			// Compaction runs after the flattening above, so it works on the flattened list.
			if (compactRoots) {
				rootRows = compactRows(rootRows, new ArrayList<DiagramTableRow>());
			}
		} else {
			rootRows = Collections.emptyList();
		}
		return rootRows;
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public boolean isNestedUnderScope() {
		return !getScopeSettings().isShowScopeAsRoot();
	}

	private static List<DiagramTableRow> compactRows(Collection<DiagramTableRow> rows, List<DiagramTableRow> parents) {
		// Each row is compacted on its own. The shared parents list is only read, because
		// compactRow copies it before adding to it.
		return rows.stream().map(row -> compactRow(row, parents)).collect(Collectors.toList());
	}

	private static DiagramTableRow compactRow(DiagramTableRow row, List<DiagramTableRow> parents) {
		// Rows with null children are returned as they are. A non-real row with exactly one
		// non-real child is skipped in favour of that child, and the skipped row is added to the
		// parents. Example: group A holds only group B, which holds r1 and r2; the result is B,
		// with compacted parents [A] and children r1 and r2.
		List<DiagramTableRow> children = row.getGroupNodeChildren();
		if (children != null) {
			if (row.isReal()) {
				// A real row is never skipped and records no compacted parents.
				parents = Collections.emptyList();
			} else {
				if (children.size() == 1) {
					DiagramTableRow onlyChild = children.get(0);
					if (!onlyChild.isReal()) {
						List<DiagramTableRow> newParents = new ArrayList<>(parents);
						newParents.add(row);
						return compactRow(onlyChild, newParents);
					}
				}
			}
			// The parents are recorded on the row that survives. Its children start with an empty
			// parents list, so any chains below are counted from this level.
			recordCompactedParents(row, parents);
			row.setChildren(compactRows(children, new ArrayList<>()));
		}
		return row;
	}

	private static void recordCompactedParents(DiagramTableRow row, Collection<DiagramTableRow> parents) {
		// Stores the elements of the skipped rows, outermost first.
		row.setCompactedParents(parents.stream().map(ElementMultipleProperty::getElement).collect(Collectors.toList()));
	}

	@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	private static class RootScopeSettings extends TableScopeSettings {
		/**
		 * Scope settings whose roots come from the table's scope element provider, including its additional
		 * elements.
		 *
		 * @param table Table.
		 */
		@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
		@Deprecated
		RootScopeSettings(Table table) {
			super(table);
		}

		@Override
		@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
		@Deprecated
		public Collection<Element> getScopeRoots() {
			// A query provider's elements replace the default roots and are put in persistent
			// order. Any other provider adds its additional elements after the default roots. With
			// no provider, the default roots are used alone.
			DynamicScopeElementProvider elementProvider = getTable().getScopeElementProvider();
			if (elementProvider != null) {
				if (elementProvider instanceof QueryScopeElementProvider) {
					return QueryScopeElementProvider.ensurePersistentOrder(elementProvider.getElements());
				}
				Collection<Element> elements = new ArrayList<>(super.getScopeRoots());
				elements.addAll(elementProvider.getAdditionalElements());
				return elements;
			}
			return super.getScopeRoots();
		}
	}
}
