/*
 * Watches environment option changes and, when STRIP_MULTILINE_TEXT is among them, refreshes every
 * table in every open project so cell text and row heights follow the new setting. A single static
 * instance is registered with the application's environment options through registerListener.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableCache;
import com.quadalin.diagramtable.TableUtils;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtableimpl.ColumnHelper;
import com.quadalin.magicdraw.core.Application;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.core.options.EnvironmentOptions;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.ui.jideui.MultiplePropertyTable;

import java.util.List;

@NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class StripMultilineTextListener implements EnvironmentOptions.EnvironmentChangeListener
{
    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public StripMultilineTextListener()
    {

    }

    /**
     * Shared instance that registerListener adds; the public constructor still allows separate
     * instances to be created.
     */
    private static StripMultilineTextListener INSTANCE = new StripMultilineTextListener();

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public void updateByEnvironmentProperties(List<Property> properties)
    {
        for (Property p : properties)
        {
                // Properties other than STRIP_MULTILINE_TEXT are skipped. The break after the
                // first match means the tables are refreshed at most once per call, even if the id
                // appears twice in the list.
                if (!"STRIP_MULTILINE_TEXT".equals(p.getID()))
                {
                    continue;
                }

                for (Project currentProject : Application.getInstance().getProjectsManager().getProjects())
                {
                    for (Table table : ColumnHelper.getTables(currentProject))
                    {
                        MultiplePropertyTable propertyTable = table.getPropertyTable();
                        // Tables without a property table are skipped entirely, including their
                        // row updates.
                        if (propertyTable != null)
                        {
                            // Editing is stopped before rows are updated. Cached row heights are
                            // then reset before the property table recalculates them, so the new
                            // heights are not taken from the old cache.
                            TableUtils.stopEditing(propertyTable);
                            table.getAllRows().forEach(DiagramTableRow::update);
                            TableCache.resetRowHeights(table);
                            propertyTable.calculateRowHeights();
                        }
                    }
                }

                break;
        }
    }

    @NotApi(reason = "Examplesoft internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static void registerListener()
    {
        Application.getInstance().getEnvironmentOptions().addEnvironmentChangeListener(INSTANCE);
    }
}
