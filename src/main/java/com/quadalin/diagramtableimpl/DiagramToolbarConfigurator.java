package com.quadalin.diagramtableimpl;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsManager;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.DTConfigurator;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.magicdraw.actions.ActionsConfiguratorsManager;

/**
 * Configures the diagram toolbar of a table and its shortcut actions.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class DiagramToolbarConfigurator implements AMConfigurator
{
    private TableSettings settings;

    /**
     * This constructor is creating {@code DiagramToolbarConfigurator}.
     *
     * @param settings {@code TableSettings} providing the diagram type id and the shortcut configurator.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public DiagramToolbarConfigurator( TableSettings settings )
    {
        this.settings = settings;
    }

    @Override
    public void configure( ActionsManager manager )
    {
        // The diagram type's toolbar actions are added first, so the shortcut configurator runs
        // after them on the same manager.
        ActionsConfiguratorsManager.getInstance().configureDiagramToolbarAM( settings.getDiagramTypeId(), manager );
        DTConfigurator configurator = settings.getTableShortcutConfigurator();
        // The shortcut configurator is optional; without it only the diagram type's actions are
        // configured.
        if( configurator != null )
        {
            configurator.configure( manager );
        }
    }

    @Override
    public int getPriority()
    {
        // This is the same priority as TableToolbarConfigurator.
        return 11;
    }
}
