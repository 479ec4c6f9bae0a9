/*
 * Edits the query expression of diagram tables, limited to tables whose rows form a hierarchy. The
 * QueryExpressionEditor superclass does the editing. QueryEditor narrows which elements it accepts
 * and sets the selection dialog's banner text.
 */
package com.quadalin.diagramtable.query;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.resources.TablesResources;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.magicdraw.resources.DialogResource;
import com.quadalin.magicdraw.ui.dialogs.specifications.QueryExpressionEditor;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import javax.annotation.CheckForNull;

@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class QueryEditor extends QueryExpressionEditor
{
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public QueryEditor()
	{
		// The single "query" entry is handed to the superclass as the list it works with.
		super(new String[]{"query"});
	}

	@Override
	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	public boolean accept(Element element, @CheckForNull String stereotypeID)
	{
		// The diagram table check runs first and short-circuits, so TableManager.getTable is
		// reached only for diagram tables. Only hierarchy tables are accepted.
		return MagicDrawProfile.isDiagramTable(element) && super.accept(element, stereotypeID) && TableRowState.isHierarchyTable(TableManager.getTable(element));
	}

	@NotApi(reason = "Example Corp internal source code. This code can be obfuscated and changed on each build.")
	@Deprecated
	protected String getBannerDescription(@CheckForNull String stereotypeID)
	{
		// The shared banner message takes one argument, and here that argument is the localized
		// "ROW" string, so the banner refers to selecting rows.
		return DialogResource.getString("QUERY_SELECTION_DIALOG_BANNER_DESCRIPTION", new Object[]{TablesResources.getString("ROW")});
	}
}
